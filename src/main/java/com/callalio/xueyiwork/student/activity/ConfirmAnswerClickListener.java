/*
 * Collects the answer chosen in the change-answer dialog, submits it through the scan result
 * activity for the clicked question, then closes the dialog.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import com.callalio.xueyiwork.student.customize.UpgradeDialog;

import java.util.List;

class ConfirmAnswerClickListener implements OnClickListener {
	final ScanResultItemClickListener owner;
	final List checkBoxes;
	final UpgradeDialog dialog;

	ConfirmAnswerClickListener(ScanResultItemClickListener owner, List checkBoxes,
			UpgradeDialog dialog) {
		this.owner = owner;
		this.checkBoxes = checkBoxes;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String answer = "";
		// The texts of checked boxes are joined in list order, A to D, so B and D checked give
		// "BD" and no box checked gives "".
		for (int i = 0; i < checkBoxes.size(); i++) {
			answer += ((CheckBox) checkBoxes.get(i)).isChecked() ? ((CheckBox) checkBoxes.get(i))
					.getText() : "";
		}
		owner.adapter.activity.submitAnswerChange(owner.bean.getQuestionId(), answer);
		dialog.dismiss();
	}
}
