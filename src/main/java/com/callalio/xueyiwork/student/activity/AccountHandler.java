/*
 * Turns the result index posted by AccountInfoRunnable into UI on this handler's thread: index 0
 * shows the account info, and index 1 shows a failure toast.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Handler;
import android.os.Message;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.customize.DialogHelper;
import com.callalio.xueyiwork.student.api.ToastUtil;

class AccountHandler extends Handler {

    final MyAccountActivity activity;

    AccountHandler(MyAccountActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // The progress dialog is cancelled for every message, success or failure, before the
        // branch runs.
        DialogHelper.progressDialog.cancel();
        switch (msg.getData().getInt("index")) {
            case 0:
                activity.showAccountInfo();
                break;
            case 1:
                ToastUtil.showToast(activity.context, activity.getString(R.string.get_data_failure), 0);
                break;
        }
    }
}
