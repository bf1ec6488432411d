/*
 * Touch listener for UpdatePwdActivity that hides the soft keyboard on every touch event it
 * receives.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTouchListener2 implements android.view.View.OnTouchListener {

	HideKeyboardTouchListener2(UpdatePwdActivity activity) {
		this.activity = activity;
	}

	final UpdatePwdActivity activity;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		// Without a focused view there is no window token to hide the keyboard from, so the touch
		// is left unconsumed.
		if (focus == null) {
			return false;
		}
		// The return value is whether the keyboard was hidden, so a touch that closes it is
		// consumed and not passed on.
		return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}
}
