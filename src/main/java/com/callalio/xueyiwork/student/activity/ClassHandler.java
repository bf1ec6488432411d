/*
 * Turns what codes from MyClassActivity's background work into UI steps. Codes 0 and 1 come from
 * ClassBindCheckThread: 0 means a class quit succeeded and 1 that it failed. Codes 15 and 16 come
 * from ClassStatusPollRunnable: 15 means a temporary student id was obtained and 16 that it was
 * not.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Handler;
import android.os.Message;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.customize.DialogHelper;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;

class ClassHandler extends Handler {

    final MyClassActivity activity;

    ClassHandler(MyClassActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The bound flag is set to "false" before showBindInfo and fetchTempStudentId run.
                PrefsUtil.put("xueyistudent_isBind", "false");
                activity.showBindInfo();
                // Case 0 leaves the progress dialog open; only cases 1, 15 and 16 cancel it.
                activity.fetchTempStudentId();
                break;
            case 1:
                DialogHelper.progressDialog.cancel();
                ToastUtil.showToast(activity.context, activity.getString(R.string.exit_class_failure), 0);
                break;
            case 15:
                DialogHelper.progressDialog.cancel();
                activity.showStageDialog();
                break;
            case 16:
                DialogHelper.progressDialog.cancel();
                ToastUtil.showToast(activity.context, activity.getString(R.string.not_get_temp_student_id), 1);
                activity.sendNotGetStudentId();
                break;
        }
    }
}
