/*
 * Applies RegisterActivity's registration and auth code events on the UI thread, keyed by
 * msg.what. Countdown codes 0, 9 and 13 manage the auth button and timerTask, and failure codes 1
 * to 8 show a toast and stop the CountDownTimer. Code 10 stores login data and closes the screen,
 * and codes 11 to 14 cover a failure with a server message, logging and the prompt dialog.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Handler;
import android.os.Message;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.Encryptor;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.PrefsUtil;

class RegisterHandler extends Handler {
	final RegisterActivity activity;

	RegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Code 0 comes from AuthCodeCountdownTask once countdownTicks reaches 120. It restores the
		// auth button, resets the count to 0 and stops further reposts of timerTask.
		if (msg.what == 0) {
			activity.authButton.setEnabled(true);
			activity.authButton.setText(activity.getString(R.string.getAuthNum_str));
			activity.submitButton.setEnabled(true);
			activity.countdownTicks = 0;
			activity.handler.removeCallbacks(activity.timerTask);
		} else if (msg.what == 1) {
			// CountDownTimer.cancel does not call onFinish, so onFinish is called directly to
			// enable the auth button with its retry text at once; codes 2 to 8 repeat this
			// pattern.
			activity.showToast(activity.getString(R.string.get_auth_code_failure));
			activity.submitButton.setEnabled(true);
			activity.timer.cancel();
			activity.timer.onFinish();
		} else if (msg.what == 2) {
			// Unlike the other failure codes, 2 leaves the submit button as it is.
			activity.showToast(activity.getString(R.string.parse_auth_code_error));
			activity.timer.cancel();
			activity.timer.onFinish();
		} else if (msg.what == 3) {
			activity.showToast(activity.getString(R.string.register_link_servers_error));
			activity.submitButton.setEnabled(true);
			activity.timer.cancel();
			activity.timer.onFinish();
		} else if (msg.what == 4) {
			activity.showToast(activity.getString(R.string.register_servers_read_write_error));
			activity.submitButton.setEnabled(true);
			activity.timer.cancel();
			activity.timer.onFinish();
		} else if (msg.what == 5) {
			activity.showToast(activity.getString(R.string.register_request_servers_error));
			activity.submitButton.setEnabled(true);
			activity.timer.cancel();
			activity.timer.onFinish();
		} else if (msg.what == 6) {
			activity.showToast(activity.getString(R.string.register_illegal_state));
			activity.submitButton.setEnabled(true);
			activity.timer.cancel();
			activity.timer.onFinish();
		} else if (msg.what == 7) {
			activity.showToast(activity.getString(R.string.register_servers_return_read_write_error));
			activity.submitButton.setEnabled(true);
			activity.timer.cancel();
			activity.timer.onFinish();
		} else if (msg.what == 8) {
			activity.showToast(activity.getString(R.string.register_server_return_error));
			activity.submitButton.setEnabled(true);
			activity.timer.cancel();
			activity.timer.onFinish();
		} else if (msg.what == 9) {
			// Starts the countdown: timerTask runs once on a new thread and is also posted to
			// handler, and each run adds to countdownTicks until code 0 arrives at 120.
			activity.authButton.setEnabled(false);
			activity.authButton.setText(activity.getString(R.string.get_auth_code_after_120s));
			activity.showToast(activity.getString(R.string.send_phone_num_to_servers));
			new Thread(activity.timerTask).start();
			activity.handler.post(activity.timerTask);
		} else if (msg.what == 10) { // 注册成功
			activity.showToast(activity.getString(R.string.register_success));
			activity.submitButton.setEnabled(false);
			// Stores the auto-login flag, the typed user name, and the password passed through
			// Encryptor.
			PrefsUtil.put("xueyistudent_is_auto_login", true);
			PrefsUtil.put("xueyistudent_Username", activity.userNameEdit.getText().toString());
			PrefsUtil.put("xueyistudent_Password", Encryptor.encrypt(activity.pwdEdit.getText()
					.toString()));
			activity.finish();
		} else if (msg.what == 11) {
			// errorMsg is read from the activity, so it must be set before message 11 is sent.
			activity.showToast(activity.getString(R.string.register_failure) + activity.errorMsg);
			activity.submitButton.setEnabled(true);
		} else if (msg.what == 12) {
			Logger.printOut(activity.getString(R.string.send_phone_num_get_auth_code));
		} else if (msg.what == 13) {
			// countdown tick: nothing to update
		} else if (msg.what == 14) {
			activity.submitButton.setEnabled(true);
			// promptDialog may be null; the submit button is re-enabled either way.
			if (activity.promptDialog != null) {
				activity.promptDialog.show();
			}
		}
	}
}
