/*
 * Acts on VideoLevelCheckThread's codes on the handler's thread. Code 2 saves the choice and then
 * either returns or opens the list. Code 3 shows the upgrade dialog, and code 4 shows a toast.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ToastUtil;

class VideoLevelHandler extends Handler {
    final ChooseVideoLevelActivity activity;

    VideoLevelHandler(ChooseVideoLevelActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dismissed for every message, unknown codes included, so the progress dialog closes
        // whatever the outcome.
        activity.progressDialog.dismiss();
        switch (msg.what) {
            case 2:
                // 可以进入
                if (activity.fromSource != null && activity.fromSource.equals("VIDEO_LIST_ACTIVITY"))
                    activity.saveAndReturn();
                else activity.saveAndOpenList();
                break;
            case 3:
                // 过期了
                activity.showUpgradeDialog();
                break;
            case 4:
                // 未获取到学生信息
                ToastUtil.showToast(activity.context, activity.getString(R.string.back_is_null), Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }
}
