/*
 * Quits the student's current class on a background thread. The student id from preferences goes
 * to StudentXmlApi.quitClass, and the outcome reaches MyClassActivity's handler as what 0 for
 * success or 1 for failure, which ClassHandler acts on.
 */
package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StudentXmlApi;

/**
 * 线程退出班级
 */
class ClassBindCheckThread extends Thread {

    final MyClassActivity activity;

    ClassBindCheckThread(MyClassActivity activity) {
        this.activity = activity;
    }

    public void run() {
        super.run();
        String studentId = PrefsUtil.get("xueyistudent_Student_Id");
        StudentXmlApi api = new StudentXmlApi(activity.context);
        boolean quitSuccess = api.quitClass(studentId);
        if (quitSuccess) {
            activity.handler.sendEmptyMessage(0);
        } else {
            activity.handler.sendEmptyMessage(1);
        }

    }
}
