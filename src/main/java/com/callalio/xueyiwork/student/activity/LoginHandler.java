/*
 * Maps message codes from the login screen's background work onto dialogs, preferences and
 * navigation. Codes 3 to 6 track the data sync: 3 opens the loading dialog, 4 changes its text,
 * and 5 and 6 close it and go on to restore the saved login and try auto-login. Only 5 saves the
 * sync date first. Codes 7 and 11 show errors, and 10 completes a login.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Handler;
import android.os.Message;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.customize.DialogHelper;

class LoginHandler extends Handler {
  final LoginActivity activity;

  LoginHandler(LoginActivity activity) {
    this.activity = activity;
  }

  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 2:
        activity.startBackgroundTask();
        break;
      case 3:
        activity.showLoadingDialog();
        break;

      case 4:
        activity.progressDialog.setMessage(activity
            .getString(R.string.updating_database));
        break;

      case 5:
        PrefsUtil.put("SyncDate", activity.syncDate);
        activity.progressDialog.dismiss();
        activity.restoreSavedLogin();
        activity.autoLoginIfEnabled();
        break;
      case 6:
        activity.progressDialog.dismiss();
        activity.restoreSavedLogin();
        activity.autoLoginIfEnabled();
        break;
      case 7:
        // The error text arrives in the message's data bundle under errorMsg and is formatted into
        // the login_error string.
        String errorMsg = msg.getData().getString("errorMsg");
        DialogHelper.progressDialog.cancel();
        DialogHelper.showMessageDialog(activity,
            activity.getString(R.string.login_error, errorMsg));
        break;
      case 10:
        if (activity.progressDialog != null
            && activity.progressDialog.isShowing()) {
          activity.progressDialog.dismiss();
        }
        // Auto-login is only switched on here. An unchecked box leaves any earlier stored value
        // unchanged.
        if (activity.autoLoginCheck.isChecked()) {
          PrefsUtil.put("xueyistudent_is_auto_login", true);
        }

        XyApplication xyApplication = XyApplication.getInstance();
        xyApplication.startUserSync(PrefsUtil.get("xueyistudent_UserID"));

        PrefsUtil.put("xueyistudent_is_login", true);
        activity.goToMainActivity();
        break;
      case 11:
        DialogHelper.progressDialog.cancel();
        // Code 11 carries its text in msg.obj, which must be a String.
        String userMsg = (String) msg.obj;
        activity.showMessageDialog(userMsg);
        break;
    }
  }
}
