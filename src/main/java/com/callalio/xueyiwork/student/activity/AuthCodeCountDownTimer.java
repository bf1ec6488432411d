/*
 * Drives RegisterActivity's auth code button: while the timer runs, the button stays disabled and
 * shows the seconds left, and when the timer ends it is enabled again with a retry label.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.CountDownTimer;

import com.callalio.xueyiwork.student.R;

class AuthCodeCountDownTimer extends CountDownTimer {
	final RegisterActivity activity;

	public AuthCodeCountDownTimer(RegisterActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.authButton.setText(activity.getString(R.string.get_auth_code_again));
		activity.authButton.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.authButton.setEnabled(false);
		// Integer division truncates, so 59500 ms left shows 59.
		activity.authButton.setText(activity.getString(R.string.try_again_after, millisUntilFinished / 1000));
	}
}
