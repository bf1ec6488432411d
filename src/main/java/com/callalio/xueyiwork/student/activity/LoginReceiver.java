/*
 * Reacts to two broadcasts on the login screen: a forced update that ends the app, and a network
 * notice that resumes login.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.constant.XyApplication;

class LoginReceiver extends BroadcastReceiver {
  final LoginActivity activity;

  LoginReceiver(LoginActivity activity) {
    this.activity = activity;
  }

  public void onReceive(Context context, Intent intent) {
    final String action = intent.getAction();
    if (action.equals("com.callalio.xueyiwork.student.FORCE_UPDATA")) {
      // UpdateTime is cleared before the app exits. System.exit(0) ends the process, so the return
      // after it never runs.
      PrefsUtil.put("xueyistudent_UpdateTime", "");
      this.activity.finish();
      XyApplication.getInstance().exitApp();
      System.exit(0);
      return;
    } else if (action.equals("android.intent.action.XueYiWorkStudentLoginAty")) {
      final int index = intent.getExtras().getInt("index");
      // Only index 1 calls onNetworkReady. Any other index, like any other action, is ignored.
      if (index == 1) {
        this.activity.onNetworkReady();
        return;
      } else {
        return;
      }
    }
  }
}
