/*
 * Handles the password-change result on the main thread. Index 1 stores the new password in
 * PrefsUtil after Encryptor.encrypt, shows a success toast and closes the screen. Index 2
 * (rejected) and index 3 (no response) both show the failure toast and leave the screen open.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Handler;
import android.os.Message;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.Encryptor;
import com.callalio.xueyiwork.student.api.PrefsUtil;

class UpdatePwdResultHandler extends Handler {

	UpdatePwdResultHandler(UpdatePwdActivity activity) {
		this.activity = activity;
	}

	final UpdatePwdActivity activity;

	@Override
	public void handleMessage(Message msg) {
		int index = msg.getData().getInt("index");
		if (index == 1) {
			PrefsUtil.putString("xueyistudent_Password",
					Encryptor.encrypt(activity.newPwd.toString()));
			activity.showToast(activity.getString(R.string.update_pwd_success));
			activity.finish();
		} else if (index == 2) {
			activity.showToast(activity.getString(R.string.update_pwd_failure));
		} else if (index == 3) {
			activity.showToast(activity.getString(R.string.update_pwd_failure));
		}
	}
}
