/*
 * Lets only one letter stay checked: when this box turns on, all boxes in the list are cleared and
 * this one is set again.
 */
package com.callalio.xueyiwork.student.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import java.util.List;

class ExclusiveChoiceListenerB implements OnCheckedChangeListener {
	final ScanResultItemClickListener owner;
	final List checkBoxes;
	final CheckBox checkBox;

	ExclusiveChoiceListenerB(ScanResultItemClickListener owner, List checkBoxes, CheckBox checkBox) {
		this.owner = owner;
		this.checkBoxes = checkBoxes;
		this.checkBox = checkBox;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			for (int j = 0; j < checkBoxes.size(); j++) {
				((CheckBox) checkBoxes.get(j)).setChecked(false);
			}
			// The loop turned this box off too, so it is re-checked; listeners of the other boxes
			// see false and return.
			checkBox.setChecked(true);
		}
	}
}
