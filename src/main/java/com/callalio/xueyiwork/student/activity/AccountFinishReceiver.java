/*
 * Refreshes the account screen when the package-type screen broadcasts that it is finishing: it
 * shows a loading dialog, then asks MyAccountActivity to fetch the account info again.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.customize.DialogHelper;

class AccountFinishReceiver extends BroadcastReceiver {

    final MyAccountActivity activity;

    AccountFinishReceiver(MyAccountActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only this one action is acted on; any other action reaching the receiver is ignored.
        if (action.equals("com.callalio.xueyiwork.student.ChoosePackageTypeActivity.finishActivity")) {
            DialogHelper.showProgressDialog(activity, activity.getString(R.string.is_loading_data));
            activity.fetchAccountInfo();
        }
    }
}
