/*
 * Handles a true/false question's answer taps: the row layout and image button of each choice act
 * alike, painting the chosen button pressed and the other normal, locking all four views, then
 * submitting "对" or "错" with the pager and page position.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.callalio.xueyiwork.student.R;

/**
 * 判断题选项点击事件监听类
 * 
 */
public class JudgeOptionListener implements View.OnClickListener {

	/**
	 * Context passed to the answer manager on submit.
	 */
	private Context context;
	private View rootView;
	private ViewPager pager;
	/**
	 * Page index of this question, passed on with the answer.
	 */
	private int position;

	public JudgeOptionListener(Context context, View rootView, ViewPager pager, int position) {
		this.context = context;
		this.rootView = rootView;
		this.pager = pager;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Layout and image button share one action per choice; any other id does nothing.
		switch (v.getId()) {
		case R.id.judge_layout_yes:
			setJudgeButtons(R.drawable.option_btn_pressed_yes,
					R.drawable.option_btn_normal_no);
			QuestionOptionsViewManager.submitAnswer(context, "对", pager, position);
			break;
		case R.id.judge_yes_image_btn:
			setJudgeButtons(R.drawable.option_btn_pressed_yes,
					R.drawable.option_btn_normal_no);
			QuestionOptionsViewManager.submitAnswer(context, "对", pager, position);
			break;
		case R.id.judge_layout_no:
			setJudgeButtons(R.drawable.option_btn_normal_yes,
					R.drawable.option_btn_pressed_no);
			QuestionOptionsViewManager.submitAnswer(context, "错", pager, position);
			break;
		case R.id.judge_no_image_btn:
			setJudgeButtons(R.drawable.option_btn_normal_yes,
					R.drawable.option_btn_pressed_no);
			QuestionOptionsViewManager.submitAnswer(context, "错", pager, position);
			break;
		default:
			break;
		}

	}

	/**
	 * 更新判断题选择按钮的背景 1.选择结束后，两个按钮都不可以点击了；2.两个按钮背景图片的变化
	 * 
	 * @param yesBg
	 *            选择‘正确’按钮的背景
	 * @param noBg
	 *            选择‘错误’按钮的背景
	 */
	private void setJudgeButtons(int yesBg, int noBg) {
		// Backgrounds are set, then clicks are disabled on both buttons and both layouts, so a
		// second tap cannot submit another answer.
		rootView.findViewById(R.id.judge_yes_image_btn).setBackgroundResource(yesBg);
		rootView.findViewById(R.id.judge_no_image_btn).setBackgroundResource(noBg);
		rootView.findViewById(R.id.judge_yes_image_btn).setClickable(false);
		rootView.findViewById(R.id.judge_no_image_btn).setClickable(false);
		rootView.findViewById(R.id.judge_layout_yes).setClickable(false);
		rootView.findViewById(R.id.judge_layout_no).setClickable(false);
	}
}
