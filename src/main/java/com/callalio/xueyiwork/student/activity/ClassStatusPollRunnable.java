/*
 * Requests a temporary student id for the signed-in user on a background thread, sending the user
 * id from preferences as zxxkid to the add-student endpoint. Each response body goes to
 * MyClassActivity.parseStudentId. The outcome reaches the activity's handler as empty message 15
 * or 16, which ClassHandler acts on. One HttpClient and its timeouts are reused across all
 * attempts.
 */
package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;
import com.callalio.xueyiwork.student.api.PrefsUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

class ClassStatusPollRunnable implements Runnable {

    final MyClassActivity activity;

    ClassStatusPollRunnable(MyClassActivity activity) {
        this.activity = activity;
    }

    /**
     * Asks for a student id up to three times. It sends 15 as soon as one parses, and 16
     * after the third response fails to parse or when a request fails.
     */
    public void run() {
        Map<String, String> map = new HashMap<String, String>();
        String userId = PrefsUtil.get("xueyistudent_UserID");
        map.put("zxxkid", userId);
        HttpApiClient api = new HttpApiClient(activity.context);
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20 * 1000);
        // Timeouts are 20 s to connect and 30 s per read; a timeout throws and is reported as 16
        // by the catch.
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30 * 1000);
        try {
            for (int i = 0; i < 3; i++) {
                HttpUriRequest get = api.createGetRequest(ApiUrls.addStudentUrl, map);
                HttpResponse response = httpClient.execute(get);
                if (response != null && response.getEntity() != null) {
                    boolean isGetSuccess = activity.parseStudentId(response.getEntity().getContent());
                    if (isGetSuccess) {
                        activity.handler.sendEmptyMessage(15);
                        break;
                    }
                    // Only the last attempt reports failure; at i 0 or 1 a failed parse just
                    // loops. Example: parses fail at i=0 and i=1 and succeed at i=2, so only 15 is
                    // sent.
                    if (i == 2) {
                        activity.handler.sendEmptyMessage(16);
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(16);
        }
    }
}
