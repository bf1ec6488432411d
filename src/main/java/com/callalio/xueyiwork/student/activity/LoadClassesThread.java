package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.api.StudentXmlApi;

class LoadClassesThread extends Thread {
  final ManualChooseActivity activity;
  final int gradeNodeId;

  LoadClassesThread(ManualChooseActivity activity, int gradeNodeId) {
    this.activity = activity;
    this.gradeNodeId = gradeNodeId;
  }

  public void run() {
    super.run();

    StudentXmlApi api = new StudentXmlApi(this.activity.context);
    // The grade node id is sent as a decimal string, so 42 becomes "42". A null or empty list sends 4,
    // otherwise 3.
    this.activity.homeworkList = api.getTrHomeworks(this.gradeNodeId + "");

    if ((this.activity.homeworkList == null || this.activity.homeworkList
        .isEmpty())) {
      this.activity.handler.sendEmptyMessage(4);
      return;
    }

    this.activity.handler.sendEmptyMessage(3);
  }
}
