/*
 * Handles the yes and no buttons: a tap highlights the chosen side, locks both buttons and both
 * row layouts, then submits "Y" or "N" for the question index. AnswerJudge.judgeAnswer treats a
 * user answer "Y" as right for choice types.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.callalio.xueyiwork.student.R;

public class YesNoClickListener implements View.OnClickListener{

	private Context context;
	private View rootView;
	private ViewPager viewPager;
	/**
	 * The 0 default is always replaced by the constructor argument.
	 */
	private int questionIndex = 0;
	
	public YesNoClickListener(Context context, View rootView, ViewPager viewPager, int questionIndex) {
		this.context = context;
		this.rootView = rootView;
		this.viewPager = viewPager;
		this.questionIndex = questionIndex;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.subjective_layout_yes: 
		case R.id.subjective_yes_image_btn: 
			setYesNoBackgrounds(R.drawable.subjective_option_btn_pressed_yes, 
					R.drawable.subjective_option_btn_normal_no);
			// Locking comes before submitting, so a repeat tap cannot send a second answer from
			// these views.
			QuestionOptionsViewManager.submitAnswer(context, "Y", viewPager, questionIndex);
			break;
			
		case R.id.subjective_layout_no:
		case R.id.subjective_no_image_btn:
			setYesNoBackgrounds(R.drawable.subjective_option_btn_normal_yes, 
					R.drawable.subjective_option_btn_pressed_no);
			QuestionOptionsViewManager.submitAnswer(context, "N", viewPager, questionIndex);
			break;
			
		}
		
	}

	/** 设置Yes和No的背景 */
	private void setYesNoBackgrounds(int idYes, int idNo) {		

		// Both image buttons and both layouts lose clickability, since either kind starts a case.
		rootView.findViewById(R.id.subjective_yes_image_btn).setBackgroundResource(idYes);
		rootView.findViewById(R.id.subjective_no_image_btn).setBackgroundResource(idNo);
		
		rootView.findViewById(R.id.subjective_yes_image_btn).setClickable(false);
		rootView.findViewById(R.id.subjective_no_image_btn).setClickable(false);
		rootView.findViewById(R.id.subjective_layout_yes).setClickable(false);
		rootView.findViewById(R.id.subjective_layout_no).setClickable(false);	
	}
}
