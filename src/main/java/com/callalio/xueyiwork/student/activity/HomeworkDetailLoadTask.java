/*
 * Background job that loads the questions of activity.currentHomework, which must be set before
 * the task runs. It sends the student, homework and assignment ids plus the online and tool flags,
 * and records on the activity whether all questions are to be shown. It then has the activity
 * parse the reply and posts 1 to refreshHandler on success or 2 on failure.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Message;

import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;
import com.callalio.xueyiwork.student.api.UserSession;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 *作业试题加载任务
 */
 class HomeworkDetailLoadTask implements Runnable {
    final HistoryExerciseBookFragAty activity;

     HomeworkDetailLoadTask(HistoryExerciseBookFragAty activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Map params = new HashMap();
        params.put("studentid", UserSession.getStudentId());
        params.put("homeworkid", activity.currentHomework.getHomeworkId() + "");
        params.put("homeworkassignid", activity.currentHomework.getHomeworkassignid() + "");
        // The boolean online flag is sent as "1" or "0".
        if (activity.currentHomework.isIsonlineflag()) {
            params.put("onlineflag", "1");
        } else {
            params.put("onlineflag", "0");
        }
        params.put("toolflag", activity.currentHomework.getToolFlag() + "");

        // showAll is written on this background thread before any result is posted. It is true
        // only when the tool flag equals 1: 1 gives true, while 0 or 2 give false.
        if (activity.currentHomework.getToolFlag() == 1) {
            activity.showAll = true;
        } else {
            activity.showAll = false;
        }

        HttpApiClient httpApiClient = new HttpApiClient(activity);

        InputStream is = httpApiClient.openGetStream(ApiUrls.hisHomeWorkDetail20150922Url, params);

        // A missing stream is reported with the same code 2 as a parse failure, and parsing is
        // skipped.
        if (is == null) {
            Message message = Message.obtain();
            message.what = 2;
            activity.refreshHandler.sendMessage(message);

            return;
        }

        if (activity.parseWrongQuestionXml(is)) {
            Message message = Message.obtain();
            message.what = 1;
            activity.refreshHandler.sendMessage(message);
        } else {
            Message message = Message.obtain();
            message.what = 2;
            activity.refreshHandler.sendMessage(message);
        }
    }
}
