/*
 * Fetches the signed-in student's account info over HTTP on a background thread and reports the
 * outcome to MyAccountActivity's handler. The user id from preferences is sent as the zxxkid
 * parameter, and the response body goes to parseAccountXml. The result is posted as a Message
 * whose data bundle holds index 0 for a successful parse, or 1 for a failed parse or any
 * exception. AccountHandler reads that index.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Message;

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

class AccountInfoRunnable implements Runnable {

    final MyAccountActivity activity;

    AccountInfoRunnable(MyAccountActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Map<String, String> map = new HashMap<String, String>();
        String userId = PrefsUtil.get("xueyistudent_UserID");
        map.put("zxxkid", userId);
        HttpApiClient api = new HttpApiClient(activity.context);
        HttpClient httpClient = new DefaultHttpClient();
        // Connection attempts give up after 20,000 ms and each read after 30,000 ms without data.
        // A timeout throws, and the catch below turns it into index 1.
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20 * 1000);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30 * 1000);
        try {
            HttpUriRequest get = api.createGetRequest(ApiUrls.studentInfoUrl, map);
            HttpResponse response = httpClient.execute(get);
            Message message;
            if (response != null && response.getEntity() != null) {
                boolean isGetSuccess = activity.parseAccountXml(response.getEntity().getContent());
                if (isGetSuccess) {
                    message = new Message();
                    message.getData().putInt("index", 0);
                    activity.handler.sendMessage(message);
                } else {
                    message = new Message();
                    message.getData().putInt("index", 1);
                    activity.handler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            // Any failure while building the request, sending it or parsing the body ends here. It
            // is reported as index 1, the same code as a failed parse.
            e.printStackTrace();
            Message message = new Message();
            message.getData().putInt("index", 1);
            activity.handler.sendMessage(message);
        }
    }
}
