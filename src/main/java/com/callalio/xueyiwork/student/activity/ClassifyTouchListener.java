/*
 * Touch listener for the SubjectReadingListClassify screen that inspects move and up events but
 * acts on neither.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.MotionEvent;
import android.view.View;

class ClassifyTouchListener implements android.view.View.OnTouchListener {

	ClassifyTouchListener(SubjectReadingListClassify classify) {
		this.classify = classify;
	}

	final SubjectReadingListClassify classify;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		// Returning false leaves every event unconsumed, so the view's own click and scroll
		// handling still runs.
		return false;
	}
}
