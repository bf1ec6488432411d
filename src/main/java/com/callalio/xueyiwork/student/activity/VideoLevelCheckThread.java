/*
 * Decides off the main thread whether the current user may open video content. It fetches the
 * student info for the stored user id and compares its dates with the server's date using
 * TextHelper.compareVersion. It reports to activity.handler: 2 when access is allowed, 3 when
 * access has lapsed, 4 when no student info came back.
 */
package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StudentXmlApi;
import com.callalio.xueyiwork.student.api.TextHelper;
import com.callalio.xueyiwork.student.bean.StudentInfoBean;

class VideoLevelCheckThread extends Thread {
    final ChooseVideoLevelActivity activity;

    VideoLevelCheckThread(ChooseVideoLevelActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        String zxxkId = PrefsUtil.getValue("xueyistudent_UserID");
        StudentInfoBean infoBean = new StudentXmlApi(activity.context).getStudentInfo(zxxkId);
        if (infoBean == null) {
            activity.handler.sendEmptyMessage(4);
        } else {
            String vTime = infoBean.getTrialDueDate();
            String endTime = infoBean.getPayDueDate();

            //Alert:服务器日期
            String serverTime = infoBean.getServerDate();

            // A non-negative result for the trial date against the server date is enough to allow
            // access; only otherwise is the paid due date checked.
            if (TextHelper.compareVersion(vTime, serverTime) >= 0)
                activity.handler.sendEmptyMessage(2);
            else if (endTime.equals("0")) activity.handler.sendEmptyMessage(3);
            else {
                // The paid due date gets the same test as the trial date: a non-negative result
                // sends 2, anything else sends 3.
                if (TextHelper.compareVersion(endTime, serverTime) >= 0)
                    activity.handler.sendEmptyMessage(2);
                else activity.handler.sendEmptyMessage(3);
            }
        }
    }
}
