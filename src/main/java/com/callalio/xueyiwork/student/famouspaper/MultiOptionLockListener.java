package com.callalio.xueyiwork.student.famouspaper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.callalio.xueyiwork.student.R;

final class MultiOptionLockListener implements View.OnClickListener {

	final Context context;
	final int position;
	final ViewPager pager;
	final RelativeLayout lyout;
	
	MultiOptionLockListener( Context context, int position, ViewPager pager, RelativeLayout lyout ) {
		this.context = context;
		this.position = position;
		this.pager = pager;
		this.lyout = lyout;
	}
	
	@Override
	public void onClick(View v) {

		QuestionOptionsViewManager.submitAnswer( context, ActivityStack.questions.get(position).getUserAnswer(), pager, 0 );
		
		// 锁住按钮
		if ( ActivityStack.questions.get(position).getUserAnswer() != null ) {
			lyout.findViewById( R.id.ques_option_mult_layoutA ).setClickable( false );
			lyout.findViewById( R.id.ques_option_mult_layoutB ).setClickable( false );
			lyout.findViewById( R.id.ques_option_mult_layoutC ).setClickable( false );
			lyout.findViewById( R.id.ques_option_mult_layoutD ).setClickable( false );
			lyout.findViewById( R.id.cb_optionA ).setClickable( false );
			lyout.findViewById( R.id.cb_optionB ).setClickable( false );
			lyout.findViewById( R.id.cb_optionC ).setClickable( false );
			lyout.findViewById( R.id.cb_optionD ).setClickable( false );
			((Button) lyout.findViewById( R.id.btn_hand_mult_ques )).setVisibility( View.GONE );
		}
	}
}
