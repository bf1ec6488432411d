/*
 * Syncs the current user with the server on a background thread, using the school id stored in
 * preferences. It reports to the load handler with 4 when no result came back, 3 when the result
 * is marked expired, and 2 otherwise.
 */
package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StudentXmlApi;
import com.callalio.xueyiwork.student.bean.SyncReturnBean;

class HistoryExerciseBookSyncThread extends Thread {
  final HistoryExerciseBookFragAty activity;

  HistoryExerciseBookSyncThread(HistoryExerciseBookFragAty activity) {
    this.activity = activity;
  }

  public void run() {
    String schoolId = PrefsUtil.getPref("xueyistudent_schoolId");
    SyncReturnBean result = (new StudentXmlApi(this.activity.context)).syncUser(this.activity.userId, this.activity.userName, this.activity.userType, 0, schoolId);
    if (result == null) {
      this.activity.loadHandler.sendEmptyMessage(4);
    } else if (result.isExpire()) {
      this.activity.loadHandler.sendEmptyMessage(3);
    } else {
      this.activity.loadHandler.sendEmptyMessage(2);
    }

  }
}
