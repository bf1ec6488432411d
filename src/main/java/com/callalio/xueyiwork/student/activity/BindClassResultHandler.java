/*
 * Reacts to bind outcomes carried in the message bundle: every message first cancels the shared
 * progress dialog. Then index 0 toasts success and finishes the activity with a reload, 1 toasts a
 * generic failure, and 2 toasts the server's errorMsg.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.customize.DialogHelper;

class BindClassResultHandler extends Handler {
	final RegisterBindClassActivity activity;

	BindClassResultHandler(RegisterBindClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		DialogHelper.progressDialog.cancel();
		// A bundle with no "index" reads as 0, the success branch.
		int index = msg.getData().getInt("index");
		switch (index) {
		case 0: // 绑定成功
			ToastUtil.showToast(activity.context, activity.getString(R.string.bind_class_success),
					Toast.LENGTH_SHORT);
			activity.finishAndReload();
			break;
		case 1: // 绑定失败
			ToastUtil.showToast(activity.context, activity.getString(R.string.bind_class_failure),
					Toast.LENGTH_SHORT);
			break;
		case 2: // 绑定失败，并输出错误提示信息
			String errorMsg = msg.getData().getString("errorMsg");
			ToastUtil.showToast(activity.context, errorMsg, Toast.LENGTH_SHORT);
			break;
		}
	}
}
