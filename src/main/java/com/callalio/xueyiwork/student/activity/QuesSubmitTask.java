/*
 * Adds one question to the student's favorites with a GET request and maps the server's result
 * code onto handler messages. Student id, question id and bank id are always sent. The homework
 * ids depend on the screen (fromWhich) the question was opened from. HttpApiClient builds the
 * request, and a DefaultHttpClient with 20 s connect and 30 s read timeouts executes it.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Message;

import com.callalio.xueyiwork.student.bean.QuesDetail;
import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 提交试题到收藏
 */
class QuesSubmitTask implements Runnable {
    final NewExerciseBookFragAty activity;
    final QuesDetail quesDetail;

    QuesSubmitTask(NewExerciseBookFragAty newExerciseBookFragAty, QuesDetail quesDetail) {
        activity = newExerciseBookFragAty;
        this.quesDetail = quesDetail;
    }

    @Override
    public void run() {
        // A raw Map; for fromWhich 5 it holds a null homeworkassignid.
        Map paramsMap = new HashMap<>();
        paramsMap.put("studentid", UserSession.getStudentId());
        paramsMap.put("quesid", quesDetail.getId() + "");
        paramsMap.put("bankid",
                "" + PrefsUtil
                        .getInt("xueyistudent_BANKIDChoice"));

        // For modes 0, 4 and 3, the ids come from the open homework. For mode 5 the homework id
        // comes from the question and there is no assignment id. Otherwise both ids come from the
        // question itself.
        if (activity.fromWhich == 0
                || activity.fromWhich == 4
                || activity.fromWhich == 3) { // 作业中，获取点击到的题，直接获取HomeWorkid
            paramsMap.put("homeworkid", activity.homework.getHomeworkId()
                    + "");
            paramsMap.put("homeworkassignid", activity.homework.getHomeworkassignid());
            paramsMap.put("questypeid", quesDetail.getQuesTypeId());
        } else if (activity.fromWhich == 5) {
            paramsMap.put("homeworkid", quesDetail.getHomeworkId());
            paramsMap.put("homeworkassignid", null);
            paramsMap.put("questypeid", quesDetail.getQuesTypeId());

        } else {
            // 根据点击的题，判断
            paramsMap.put("homeworkid", quesDetail.getHomeworkId());
            paramsMap.put("homeworkassignid", quesDetail.getHomeworkassignid());
            paramsMap.put("questypeid", quesDetail.getQuesTypeId());
        }
        HttpApiClient api = new HttpApiClient(activity);
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
        HttpResponse response;

        try {
            response = httpClient.execute(api.createGetRequest(ApiUrls.submitFavoritesQuesUrl,
                    paramsMap));
            // Result code 0 sends 6, 1 sends 7, and anything else sends 8.
            final int resultCode = activity.parseResultCode(response.getEntity().getContent());
            Message msg = Message.obtain();
            if (resultCode == 0) {
                msg.what = 6;
            } else if (resultCode == 1) {
                msg.what = 7;
            } else {
                msg.what = 8;
            }
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            // Any failure is only printed, so no message reaches the handler in that case.
            e.printStackTrace();
        }
    }
}
