/*
 * Opens the change-answer dialog for one scan result row. It pre-checks the four option boxes from
 * the stored answer and picks exclusive or multiple selection by question type. It then hands the
 * boxes to ConfirmAnswerClickListener, which submits the new answer. When updateAnswerFlag is 0,
 * the click only shows a toast.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ClickUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.bean.QuestionForStudentBean;
import com.callalio.xueyiwork.student.customize.UpgradeDialog;

import java.util.ArrayList;
import java.util.List;

class ScanResultItemClickListener implements OnClickListener {
	final ScanResultAdapter adapter;
	final QuestionForStudentBean bean;

	ScanResultItemClickListener(ScanResultAdapter adapter, QuestionForStudentBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		// A flag of 0 blocks editing; any other value goes on to the dialog.
		if (adapter.activity.updateAnswerFlag == 0) {
			ToastUtil.showToast(adapter.activity.context,
					adapter.activity.getString(R.string.only_can_update_yourself),
					Toast.LENGTH_SHORT);
		} else {
			// Returns early when ClickUtil.isFastClick reports a repeat click.
			if (ClickUtil.isFastClick()) {
				return;
			}
			LayoutInflater inflater = (LayoutInflater) adapter.activity.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View outerView = inflater.inflate(R.layout.update_scan_result_dialog, null, false);
			// The dialog wraps the inflated view, and ConfirmAnswerClickListener dismisses it
			// after submitting.
			UpgradeDialog upgradeDialog = new UpgradeDialog(adapter.activity.context, outerView,
					R.style.dialog);
			CheckBox optionA = (CheckBox) outerView.findViewById(R.id.option_A_CB);
			CheckBox optionB = (CheckBox) outerView.findViewById(R.id.option_B_CB);
			CheckBox optionC = (CheckBox) outerView.findViewById(R.id.option_C_CB);
			CheckBox optionD = (CheckBox) outerView.findViewById(R.id.option_D_CB);
			// List order A to D matters: the exclusive listeners clear this list, and the confirm
			// listener joins the checked texts in this order.
			List<CheckBox> checkBoxList = new ArrayList<CheckBox>();
			checkBoxList.add(optionA);
			checkBoxList.add(optionB);
			checkBoxList.add(optionC);
			checkBoxList.add(optionD);
			Button changeButton = (Button) outerView.findViewById(R.id.sure_change_BTN);
			// The answer is trimmed and upper-cased, so " bd" pre-checks B and D. Each character
			// is compared alone, so a grade string can match only if it is one character long.
			String answer = bean.getStudentAnswer().trim().toUpperCase();
			for (int i = 0; i < answer.length(); i++) {
				if (answer.substring(i, i + 1).equals("A")
						|| answer.substring(i, i + 1).equals(
								adapter.activity.getString(R.string.you))) {
					optionA.setChecked(true);
				}
				if (answer.substring(i, i + 1).equals("B")
						|| answer.substring(i, i + 1).equals(
								adapter.activity.getString(R.string.liang))) {
					optionB.setChecked(true);
				}
				if (answer.substring(i, i + 1).equals("C")
						|| answer.substring(i, i + 1).equals(
								adapter.activity.getString(R.string.zhong))) {
					optionC.setChecked(true);
				}
				if (answer.substring(i, i + 1).equals("D")
						|| answer.substring(i, i + 1).equals(
								adapter.activity.getString(R.string.cha))) {
					optionD.setChecked(true);
				}
			}
			// Types 2, 3 and 6 allow one letter; pre-checking ran before these listeners existed,
			// so it fired none of them and several boxes can still start checked.
			if (bean.getQuesTypeId() == 2 || bean.getQuesTypeId() == 3
					|| bean.getQuesTypeId() == 6) {
				optionA.setOnCheckedChangeListener(new ExclusiveChoiceListenerA(this,
						checkBoxList, optionA));
				optionB.setOnCheckedChangeListener(new ExclusiveChoiceListenerB(this,
						checkBoxList, optionB));
				optionC.setOnCheckedChangeListener(new ExclusiveChoiceListenerC(this,
						checkBoxList, optionC));
				optionD.setOnCheckedChangeListener(new ExclusiveChoiceListenerD(this,
						checkBoxList, optionD));
			} else if (bean.getQuesTypeId() == 4 || bean.getQuesTypeId() == 5
					|| bean.getQuesTypeId() == 7) {
				// several options may stay checked: no exclusive listeners
			} else {
				// Any other type is graded: the box texts become the four grade strings, which the
				// confirm listener then submits instead of letters.
				optionA.setText(adapter.activity.getString(R.string.you));
				optionB.setText(adapter.activity.getString(R.string.liang));
				optionC.setText(adapter.activity.getString(R.string.zhong));
				optionD.setText(adapter.activity.getString(R.string.cha));
				optionA.setOnCheckedChangeListener(new ExclusiveAnswerListenerA(this, checkBoxList,
						optionA));
				optionB.setOnCheckedChangeListener(new ExclusiveAnswerListenerB(this, checkBoxList,
						optionB));
				optionC.setOnCheckedChangeListener(new ExclusiveAnswerListenerC(this, checkBoxList,
						optionC));
				optionD.setOnCheckedChangeListener(new ExclusiveAnswerListenerD(this, checkBoxList,
						optionD));
			}
			// The confirm listener reads the box states only on click, so it sees whatever
			// selection the user leaves.
			changeButton.setOnClickListener(new ConfirmAnswerClickListener(this, checkBoxList,
					upgradeDialog));
			upgradeDialog.show();
		}
	}
}
