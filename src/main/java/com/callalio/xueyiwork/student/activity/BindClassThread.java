/*
 * Joins the stored student to the stored class on a worker thread and reports the outcome to the
 * activity's handler.
 */
package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StudentXmlApi;

class BindClassThread extends Thread {
  final ManualChooseActivity activity;

  BindClassThread(ManualChooseActivity activity) {
    this.activity = activity;
  }

  public void run() {
    // Both ids come from preferences saved earlier. Code 6 is sent when joinClass returns true,
    // and 7 otherwise.
    String studentId = PrefsUtil.get("xueyistudent_UserID");
    String classId = PrefsUtil.get("xueyistudent_ClassId");
    StudentXmlApi api = new StudentXmlApi(this.activity.context);
    boolean result = api.joinClass(studentId, classId);
    if (result) {
      this.activity.handler.sendEmptyMessage(6);
    } else {
      this.activity.handler.sendEmptyMessage(7);
    }
  }
}
