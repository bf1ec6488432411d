/*
 * Syncs the stored user with the server on a worker thread and reports to the activity's handler.
 * It sends code 10 after success, or code 11 with a message text.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Message;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StudentXmlApi;
import com.callalio.xueyiwork.student.bean.SyncReturnBean;

class UserStatusCheckThread extends Thread {
  final LoginActivity activity;

  UserStatusCheckThread(LoginActivity activity) {
    this.activity = activity;
  }

  public void run() {
    String userId = PrefsUtil.get("xueyistudent_UserID");
    String userName = PrefsUtil.get("xueyistudent_Username");
    String schoolId = PrefsUtil.get("xueyistudent_schoolId");
    SyncReturnBean syncReturn = (new StudentXmlApi(activity.context)).syncUser(userId, userName, "S", 0,
        schoolId);
    if (syncReturn == null) {
      Message msg = Message.obtain();
      msg.what = 11;
      msg.obj = activity.getString(R.string.sync_user_status_error);
      activity.handler.sendMessage(msg);
      return;
    } else if (syncReturn.getError() != null
        && !syncReturn.getError().equals("")) {
      Message msg = Message.obtain();
      msg.what = 11;
      msg.obj = syncReturn.getError();
      activity.handler.sendMessage(msg);
      return;
    } else {
      // sFlag is saved before code 10 is sent, so whatever the handler starts next can read it.
      PrefsUtil.put("xueyistudent_sFlag", syncReturn.issFlag());
      activity.handler.sendEmptyMessage(10);
    }
  }
}
