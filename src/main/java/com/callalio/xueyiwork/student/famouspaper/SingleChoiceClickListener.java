/*
 * Handles taps on the four single-choice options A to D. An option's row layout and image button
 * share one case, so either one selects it. A tap first shows that option pressed and the other
 * three normal, then locks all eight views, and only after that sends the letter through
 * QuestionOptionsViewManager.submitAnswer with the pager and question index.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.callalio.xueyiwork.student.R;

public class SingleChoiceClickListener implements View.OnClickListener {

	private Context context;
	private ViewPager viewPager;
	private View rootView;
	
	/**
	 * Position of the question, passed unchanged to every submitAnswer call.
	 */
	private int questionIndex;
	
	public SingleChoiceClickListener(Context context, ViewPager viewPager, 
			View rootView, int questionIndex) {
		this.context = context;
		this.viewPager = viewPager;
		this.rootView = rootView;
		
		this.questionIndex = questionIndex;
	}

	@Override
	public void onClick(View v) {

		// Any view id not listed falls through without changing backgrounds or submitting.
		switch (v.getId()) {
		case R.id.ques_option_single_layoutA:
		case R.id.ques_option_single_imgbtn_A:
			setOptionBackgrounds(R.drawable.option_btn_single_pressed_a, 
					R.drawable.option_btn_single_normal_b, 
					R.drawable.option_btn_single_normal_c,
					R.drawable.option_btn_single_normal_d);
			// Submitting after the views are locked keeps a second tap from sending another letter
			// from this page.
			QuestionOptionsViewManager.submitAnswer(context, "A", viewPager, questionIndex);
			break;

		case R.id.ques_option_single_layoutB:
		case R.id.ques_option_single_imgbtn_B:
			setOptionBackgrounds(R.drawable.option_btn_single_normal_a, 
					R.drawable.option_btn_single_pressed_b, 
					R.drawable.option_btn_single_normal_c,
					R.drawable.option_btn_single_normal_d);
			QuestionOptionsViewManager.submitAnswer(context, "B", viewPager, questionIndex);
			break;

		case R.id.ques_option_single_layoutC:
		case R.id.ques_option_single_imgbtn_C:
			setOptionBackgrounds(R.drawable.option_btn_single_normal_a, 
					R.drawable.option_btn_single_normal_b, 
					R.drawable.option_btn_single_pressed_c,
					R.drawable.option_btn_single_normal_d);
			QuestionOptionsViewManager.submitAnswer(context, "C", viewPager, questionIndex);
			break;

		case R.id.ques_option_single_layoutD:
		case R.id.ques_option_single_imgbtn_D:
			setOptionBackgrounds(R.drawable.option_btn_single_normal_a, 
					R.drawable.option_btn_single_normal_b, 
					R.drawable.option_btn_single_normal_c,
					R.drawable.option_btn_single_pressed_d);
			QuestionOptionsViewManager.submitAnswer(context, "D", viewPager, questionIndex);
			break;

		}		
	}

	/** 设置每个选项的背景 */
	private void setOptionBackgrounds(int idA, int idB, int idC, int idD) {

		// Each of the four buttons must exist in rootView; a missing one makes findViewById return
		// null and this call throw.
		rootView.findViewById(R.id.ques_option_single_imgbtn_A).setBackgroundResource(idA);
		rootView.findViewById(R.id.ques_option_single_imgbtn_B).setBackgroundResource(idB);
		rootView.findViewById(R.id.ques_option_single_imgbtn_C).setBackgroundResource(idC);
		rootView.findViewById(R.id.ques_option_single_imgbtn_D).setBackgroundResource(idD);

		// Every background change also locks the options, so picking a letter is final for this
		// view.
		setOptionsClickable(false); // 不可被再次点击
	}
	
	/** 设置每个选项的可点击时 */
	private void setOptionsClickable(Boolean clickable) {

		// The Boolean is unboxed for each setClickable call, so passing null would throw.
		rootView.findViewById(R.id.ques_option_single_imgbtn_A).setClickable(clickable);
		rootView.findViewById(R.id.ques_option_single_imgbtn_B).setClickable(clickable);
		rootView.findViewById(R.id.ques_option_single_imgbtn_C).setClickable(clickable);
		rootView.findViewById(R.id.ques_option_single_imgbtn_D).setClickable(clickable);

		// The row layouts are locked too, since they trigger the same cases as the buttons.
		rootView.findViewById(R.id.ques_option_single_layoutA).setClickable(clickable);
		rootView.findViewById(R.id.ques_option_single_layoutB).setClickable(clickable);
		rootView.findViewById(R.id.ques_option_single_layoutC).setClickable(clickable);
		rootView.findViewById(R.id.ques_option_single_layoutD).setClickable(clickable);
	}
}
