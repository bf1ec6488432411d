/*
 * Removes one question from the student's wrong-question book or favorites with a GET request and
 * reports the result to the activity's handler. HttpApiClient only builds the request; a
 * separately created DefaultHttpClient executes it with a 20 s connect timeout and a 30 s read
 * timeout. activity.parseSuccessResult judges the reply.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Message;

import com.callalio.xueyiwork.student.bean.QuesDetail;
import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;
import com.callalio.xueyiwork.student.api.UserSession;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 从错题本/收藏中移除试题线程
 */
class QuesCollectTask implements Runnable {
    /**
     * @param collectType            0：从错题本中移除 1：从收藏中移除
     */
    QuesCollectTask(NewExerciseBookFragAty newExerciseBookFragAty, QuesDetail quesDetail, int collectType) {
        activity = newExerciseBookFragAty;
        this.quesDetail = quesDetail;
        this.collectType = collectType;
    }

    final NewExerciseBookFragAty activity;
    final QuesDetail quesDetail;
    /**
     * A value of 1 selects favorites and 0 the wrong-question book. Any other value sends no
     * request and is reported with code 12.
     */
    final int collectType;

    @Override
    public void run() {
        // 1. 准备参数
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("studentid", UserSession.getStudentId());
        paramsMap.put("quesid", String.valueOf(quesDetail.getId()));

        // 2. HTTP请求
        HttpApiClient api = new HttpApiClient(activity);
        HttpResponse response = null;
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);

        try {
            if (collectType == 1) { // 从收藏中移除
                response = httpClient.execute(api.createGetRequest(
                        ApiUrls.delStudentFavoritesQuesUrl, paramsMap));
            } else if (collectType == 0) { // 从错题本中移除
                response = httpClient.execute(api.createGetRequest(
                        ApiUrls.delStudentErrorQuesUrl, paramsMap));
            }

            // 3. 解析响应
            Message msg = Message.obtain();
            // Success sends 9 (favorites) or 11 (wrong book). A null response or a false parse
            // sends 10 or 12.
            if (response != null
                    && activity.parseSuccessResult(response.getEntity().getContent())) {
                if (collectType == 1) {
                    msg.what = 9;
                } else {
                    msg.what = 11;
                }
            } else {
                if (collectType == 1) {
                    msg.what = 10;
                } else {
                    msg.what = 12;
                }
            }
            activity.handler.sendMessage(msg);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // IllegalStateException and IOException while executing or reading also send the
            // failure code for the chosen list, so these errors still produce a reply.
            activity.handler.sendEmptyMessage(collectType == 1 ? 10 : 12);
        } catch (IOException e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(collectType == 1 ? 10 : 12);
        }
    }
}
