/*
 * Loads the student's textbooks on a background thread and groups them by subject for
 * MyTeachMaterialActivity. Each textbook is appended to the materialDivides entry with a matching
 * subject id. Every entry holding at least one textbook is then copied to subjectDivides. The
 * handler gets 0 when subjectDivides has entries, and 1 otherwise or on any Throwable.
 */
package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.bean.TeachMaterialBean;
import com.callalio.xueyiwork.student.bean.TeachMaterialDivideBean;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StudentXmlApi;

import java.util.ArrayList;

/**
 * 获取数据
 */
class TeachMaterialLoadThread extends Thread {

    final MyTeachMaterialActivity activity;

    TeachMaterialLoadThread(MyTeachMaterialActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            String studentId = PrefsUtil.get("xueyistudent_Student_Id");
            StudentXmlApi api = new StudentXmlApi(activity.context);
            ArrayList<TeachMaterialBean> list = api.getTeachMaterials(studentId);
            for (int i = 0; i < list.size(); i++) {
                TeachMaterialBean teachMaterialBean = list.get(i);
                int bankId = teachMaterialBean.getBankId();
                // The subject id is bankId modulo 9 with 0 mapped to 9, giving 1 to 9 for positive
                // ids: bankId 20 gives 2, and bankId 18 gives 9.
                int subjectId = bankId % 9;
                if (subjectId == 0) {
                    subjectId = 9;
                }
                for (TeachMaterialDivideBean divideBean : activity.materialDivides) {
                    // A textbook whose subject id matches no entry is dropped, and the break keeps
                    // a textbook from being added to two entries.
                    if (divideBean.getSubjectId() == subjectId) {
                        divideBean.getTeachMaterialBeanList().add(teachMaterialBean);
                        break;
                    }
                }
            }
            for (TeachMaterialDivideBean divideBean : activity.materialDivides) {
                if (divideBean.getTeachMaterialBeanList() != null
                        && divideBean.getTeachMaterialBeanList().size() > 0) {
                    activity.subjectDivides.add(divideBean);
                }
            }
            if (activity.subjectDivides != null && activity.subjectDivides.size() > 0) {
                activity.handler.sendEmptyMessage(0);
            } else {
                activity.handler.sendEmptyMessage(1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(1);
        }
    }
}
