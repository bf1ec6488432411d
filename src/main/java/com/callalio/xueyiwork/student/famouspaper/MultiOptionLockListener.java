/*
 * Handles the submit button of a multi-choice question. On each click it submits the answer
 * already stored on the question at position in the shared ActivityStack.questions list, passing
 * the pager along. It then locks the four option rows and checkboxes and hides the submit button.
 * The lock happens only when that stored answer is non-null, so the answer must be set on the
 * question before the click.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.callalio.xueyiwork.student.R;

final class MultiOptionLockListener implements View.OnClickListener {

	final Context context;
	/**
	 * Index into ActivityStack.questions. The same index is used both for submitting and for the
	 * lock check.
	 */
	final int position;
	final ViewPager pager;
	final RelativeLayout layout;
	
	MultiOptionLockListener( Context context, int position, ViewPager pager, RelativeLayout layout ) {
		this.context = context;
		this.position = position;
		this.pager = pager;
		this.layout = layout;
	}
	
	@Override
	public void onClick(View v) {

		// The stored answer is submitted even when it is null, and the last argument is always 0
		// here.
		QuestionOptionsViewManager.submitAnswer( context, ActivityStack.questions.get(position).getUserAnswer(), pager, 0 );
		
		// 锁住按钮
		if ( ActivityStack.questions.get(position).getUserAnswer() != null ) {
			// A null answer leaves the rows, checkboxes and button active, so the student can
			// still choose and submit again.
			layout.findViewById( R.id.ques_option_mult_layoutA ).setClickable( false );
			layout.findViewById( R.id.ques_option_mult_layoutB ).setClickable( false );
			layout.findViewById( R.id.ques_option_mult_layoutC ).setClickable( false );
			layout.findViewById( R.id.ques_option_mult_layoutD ).setClickable( false );
			layout.findViewById( R.id.cb_optionA ).setClickable( false );
			layout.findViewById( R.id.cb_optionB ).setClickable( false );
			layout.findViewById( R.id.cb_optionC ).setClickable( false );
			layout.findViewById( R.id.cb_optionD ).setClickable( false );
			((Button) layout.findViewById( R.id.btn_hand_mult_ques )).setVisibility( View.GONE );
		}
	}
}
