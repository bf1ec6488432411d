/*
 * Background job that fetches the current student's history homework list for the question bank id
 * saved in preferences. It has the activity parse the reply, then posts 3 to refreshHandler on
 * success or 4 on failure. Parsing and the UI reaction live in the activity; this class only
 * builds the request and reports the outcome.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Message;

import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.UserSession;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 *加载历史作业任务
 */
 class HistoryBankLoadTask implements Runnable {
    final HistoryExerciseBookFragAty activity;

     HistoryBankLoadTask(HistoryExerciseBookFragAty activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Map params = new HashMap();
        // Both ids are sent as strings; the bank id is read from the preference that holds the
        // chosen bank.
        params.put("studentid", UserSession.getStudentId() + "");
        params.put("bankid", PrefsUtil.getInt("xueyistudent_BANKIDChoice") + "");

        HttpApiClient httpApiClient = new HttpApiClient(activity);
        InputStream is = httpApiClient.openGetStream(ApiUrls.hisHomeWorkListUrl, params);
        // The stream goes straight to parseHomeworkXml with no null check here, so that method's
        // boolean alone picks message 3 or 4.
        if (activity.parseHomeworkXml(is)) {
            Message message = Message.obtain();
            message.what = 3;
            activity.refreshHandler.sendMessage(message);
        } else {
            Message message = Message.obtain();
            message.what = 4;
            activity.refreshHandler.sendMessage(message);
        }
    }
}
