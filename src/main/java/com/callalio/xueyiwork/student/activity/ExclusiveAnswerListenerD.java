/*
 * Gives the grade options one-of-four behaviour: checking this box clears the list, then this box
 * alone is checked again.
 */
package com.callalio.xueyiwork.student.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import java.util.List;

class ExclusiveAnswerListenerD implements OnCheckedChangeListener {
	final ScanResultItemClickListener owner;
	final List checkBoxes;
	final CheckBox checkBox;

	ExclusiveAnswerListenerD(ScanResultItemClickListener owner, List checkBoxes, CheckBox checkBox) {
		this.owner = owner;
		this.checkBoxes = checkBoxes;
		this.checkBox = checkBox;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			for (int i = 0; i < checkBoxes.size(); i++) {
				((CheckBox) checkBoxes.get(i)).setChecked(false);
			}
			// Restores this box after the loop cleared it; listeners of boxes the loop turned off
			// get false and do nothing.
			checkBox.setChecked(true);
		}
	}
}
