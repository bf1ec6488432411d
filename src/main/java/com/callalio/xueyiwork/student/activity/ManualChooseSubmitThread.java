/*
 * Saves the chosen textbook for the student's class on a background thread. It passes the user id
 * and class id from preferences, plus ManualChooseActivity's teachMaterialId, gradeNodeId and
 * trType as strings. It then sends empty message 8 on success or 9 on failure to the activity's
 * handler.
 */
package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StudentXmlApi;

/**
 * 提交教材和选择作业
 */
class ManualChooseSubmitThread extends Thread {

    ManualChooseActivity activity;

    ManualChooseSubmitThread(ManualChooseActivity activity) {
        this.activity = activity;
    }

    public void run() {
        String studentId = PrefsUtil.get("xueyistudent_UserID");
        String classId = PrefsUtil.get("xueyistudent_ClassId");
        StudentXmlApi api = new StudentXmlApi(activity.context);
        if (api.saveTeachMaterialClass(studentId, String.valueOf(activity.teachMaterialId), String.valueOf(activity.gradeNodeId), classId, String.valueOf(activity.trType))) {
            activity.handler.sendEmptyMessage(8);
        } else {
            activity.handler.sendEmptyMessage(9);
        }
    }
}
