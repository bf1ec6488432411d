/*
 * Handles the main screen's broadcasts. A cancelled class binding reopens the bind dialog, a
 * new-notice flag shows or hides the message icon, a forced update ends the app, and a missing
 * student id shows its dialog. Other actions are ignored.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.constant.XyApplication;

class MainReceiver extends BroadcastReceiver {
  final MainFragAty activity;

  MainReceiver(MainFragAty activity) {
    this.activity = activity;
  }

  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action.equals("com.callalio.xueyiwork.student.cancelBindClass")) {
      activity.showBindDialog();
      return;
    } else if (action.equals("com.callalio.broadcast.hasnewnotice")) {
      // A missing isHasNew extra counts as false and hides the icon.
      boolean isHasNew = intent.getBooleanExtra("isHasNew", false);
      if (isHasNew) {
        activity.newMsgIcon.setVisibility(View.VISIBLE);
      } else {
        activity.newMsgIcon.setVisibility(View.GONE);
      }
      return;
    } else if (action.equals("com.callalio.xueyiwork.student.FORCE_UPDATA")) {
      // Clearing UpdateTime has to come before System.exit(0), which ends the process at that
      // point.
      PrefsUtil.put("xueyistudent_UpdateTime", "");
      activity.finish();
      XyApplication.getInstance().exitApp();
      System.exit(0);
      return;
    } else if(action.equals("com.callalio.xueyiwork.student.notGetStudentId")) {
      activity.showNotGetStudentIdDialog();
      return;
    }
  }
}
