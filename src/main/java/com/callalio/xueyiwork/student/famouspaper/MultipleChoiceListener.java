/*
 * Tracks a multiple-choice answer over options A to D: a tap on an option's row or its checkbox
 * flips that checkbox, and any change rebuilds the answer from all four boxes and saves it through
 * QuestionOptionsViewManager. Checked-state callbacks save only when this question's page is the
 * pager's current one.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.Logger;

/**
 * 多选题点击事件监听类
 */
public class MultipleChoiceListener implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private Context context;
	private View rootView;
	private ViewPager pager;
	private int position; // 当前试题的位置
	private int questionNumber = 0; // 用户提交答案的试题ID

	public MultipleChoiceListener(Context context, View rootView, ViewPager pager, int position,
			int questionNumber) {
		this.context = context;
		this.rootView = rootView;
		this.pager = pager;
		this.position = position;
		this.questionNumber = questionNumber;
	}

	@Override
	public void onClick(View v) {
		// The row id and checkbox id of one option lead to the same toggle; any other id is
		// ignored.
		switch (v.getId()) {
		case R.id.ques_option_mult_layoutA:
			toggleOption(rootView, R.id.cb_optionA, questionNumber);
			break;
		case R.id.cb_optionA:
			toggleOption(rootView, R.id.cb_optionA, questionNumber);
			break;
		case R.id.ques_option_mult_layoutB:
			toggleOption(rootView, R.id.cb_optionB, questionNumber);
			break;
		case R.id.cb_optionB:
			toggleOption(rootView, R.id.cb_optionB, questionNumber);
			break;
		case R.id.ques_option_mult_layoutC:

			toggleOption(rootView, R.id.cb_optionC, questionNumber);
			break;
		case R.id.cb_optionC:
			toggleOption(rootView, R.id.cb_optionC, questionNumber);
			break;
		case R.id.ques_option_mult_layoutD:
			toggleOption(rootView, R.id.cb_optionD, questionNumber);
			break;

		case R.id.cb_optionD:
			toggleOption(rootView, R.id.cb_optionD, questionNumber);
			break;
		default:
			break;
		}
	}

	/**
	 * 移动布局点击事件，改变选项选择状态
	 *
	 * @param rootView
	 *            根视图
	 * @param cbId
	 *            选项id
	 * @param questionId
	 *            试题ID
	 */
	private void toggleOption(View rootView, int cbId, int questionId) {
		CheckBox checkBox = (CheckBox) rootView.findViewById(cbId);
		if (checkBox.isChecked()) {
			checkBox.setChecked(false);
		} else {
			checkBox.setChecked(true);
		}
		saveSelectedAnswer(rootView, questionId);

	}
	/**
	 * 保存多选题选项
	 * @param rootView 根视图
	 * @param questionId 多选题试题id
	 */
	private void saveSelectedAnswer(View rootView, int questionId) {
		// Letters are appended in A, B, C, D order whatever the click order, so checking D then A
		// gives "AD"; with nothing checked the answer stays null and null is saved. All four boxes
		// must exist in the root view, since each is read without a null check.
		String answer = null;
		if (((CheckBox) rootView.findViewById(R.id.cb_optionA)).isChecked()) {
			answer = "A";
		}
		if (((CheckBox) rootView.findViewById(R.id.cb_optionB)).isChecked()) {
			if (answer != null) {
				answer += "B";
			} else {
				answer = "B";
			}
		}
		if (((CheckBox) rootView.findViewById(R.id.cb_optionC)).isChecked()) {
			if (answer != null) {
				answer += "C";
			} else {
				answer = "C";
			}
		}
		if (((CheckBox) rootView.findViewById(R.id.cb_optionD)).isChecked()) {
			if (answer != null) {
				answer += "D";
			} else {
				answer = "D";
			}
		}
		Logger.logDebug("answer", answer + "......");
		// The id saved with is the question number, not the pager position.
		QuestionOptionsViewManager.saveAnswer(context, answer, pager, questionId);
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		// The position test limits saves to the page on screen, so changes on other pages of the
		// pager do not save.
		if (position == pager.getCurrentItem()) {
			saveSelectedAnswer(rootView, questionNumber);
		}
	}
}
