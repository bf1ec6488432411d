/*
 * While a finger moves on the question WebView, the shared pager is asked not to intercept
 * touches, so drags stay in the page; lifting or cancelling gives them back, and returning false
 * leaves the event to the WebView too.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.view.MotionEvent;
import android.view.View;

class WebTouchListener implements View.OnTouchListener {
	final QuestionDetailFragment fragment;

	WebTouchListener(QuestionDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			PaperExaminationAty.viewPager.requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			PaperExaminationAty.viewPager.requestDisallowInterceptTouchEvent(false);
			break;
		}
		return false;
	}
}
