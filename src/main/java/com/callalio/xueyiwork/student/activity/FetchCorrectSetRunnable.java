/*
 * Sends a GET request to ApiUrls.addStudentUrl, carrying the stored user id as zxxkid. The request
 * is built by HttpApiClient and executed with a fresh DefaultHttpClient, and the response body
 * stream goes to CorrectSetActivity.parseStudentId. It does blocking network I/O, so it belongs on
 * a background thread.
 */
package com.callalio.xueyiwork.student.activity;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;

class FetchCorrectSetRunnable implements Runnable {
    final CorrectSetActivity activity;

    FetchCorrectSetRunnable(CorrectSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("zxxkid", PrefsUtil.getValue("xueyistudent_UserID"));
        HttpApiClient client = new HttpApiClient(activity);
        HttpClient httpClient = new DefaultHttpClient();
        // Connect timeout of 20 seconds and read timeout of 30 seconds, both given in
        // milliseconds.
        httpClient.getParams().setParameter("http.connection.timeout", 20000);
        httpClient.getParams().setParameter("http.socket.timeout", 30000);
        try {
            HttpResponse response = httpClient.execute(client.createGetRequest(ApiUrls.addStudentUrl, params));
            // With no response or no entity, nothing is parsed and the activity gets no callback.
            if (response != null && response.getEntity() != null)
                activity.parseStudentId(response.getEntity().getContent());
        } catch (Exception e) {
            // Any failure, timeouts included, is only printed; the activity is not told.
            e.printStackTrace();
        }
    }
}
