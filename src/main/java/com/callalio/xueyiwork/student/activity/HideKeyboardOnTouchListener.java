/*
 * Hides the soft keyboard from the focused view's window on any touch. With nothing focused it
 * returns false so the touch carries on; otherwise it returns whether the keyboard was hidden, and
 * true consumes the touch.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardOnTouchListener implements OnTouchListener {
	final RegisterBindClassActivity activity;

	HideKeyboardOnTouchListener(RegisterBindClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			return false;
		}
		return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}
}
