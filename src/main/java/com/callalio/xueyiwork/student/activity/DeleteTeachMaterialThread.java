/*
 * Background thread that asks the server to delete one teaching material for the student whose id
 * is stored in preferences. It then reports the outcome to the activity's handler: code 3 on
 * success, code 2 on failure.
 */
package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StudentXmlApi;

class DeleteTeachMaterialThread extends Thread {
    final MyTeachMaterialActivity activity; // 主Activity实例
    final int teachMaterialId;
    final int gradeNodeId;
    final int type;

    DeleteTeachMaterialThread(MyTeachMaterialActivity myTeachMaterialActivity, int teachMaterialId,
                                     int gradeNodeId, int type) {
        super();
        // 初始化activity变量，以便线程可以访问Activity的方法和资源
        this.activity = myTeachMaterialActivity;
        this.teachMaterialId = teachMaterialId;
        this.gradeNodeId = gradeNodeId;
        this.type = type;
    }

    @Override
    public void run() {
        // 获取学生ID
        String studentId = PrefsUtil.getString("xueyistudent_Student_Id");
        StudentXmlApi api = new StudentXmlApi(activity.context);
        // 请求删除教材
        String value = api.deleteTeachMaterial(studentId, teachMaterialId + "", gradeNodeId + "", type + "");

        // 判断返回结果
        if (value != null && value.equals("true")) {
            activity.handler.sendEmptyMessage(3);
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }
}
