/*
 * Asks the server to send a verification code to the phone, on a worker thread.
 * activity.requestType selects the parameters, the GET goes through a DefaultHttpClient with 20 s
 * and 30 s timeouts, and activity.parseResponse reads the reply. Any failure ends with message 0
 * on uiHandler; a successful parse sets activity.submitting.
 */
package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;
import com.callalio.xueyiwork.student.api.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 发送验证码线程
 */
class SendAuthCodeThread extends Thread {
    SendAuthCodeThread(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    final RegisterActivity activity;

    @Override
    public void run() {
        // 1. 准备URL
        String url = "";
        Map<String, String> paramsMap = new HashMap<String, String>();

        // Type 1 sends the phone only, and type 2 also sends applyId. Any other type leaves the
        // URL empty and sends no parameters.
        if (activity.requestType == 1) {
            url = ApiUrls.mobileClientRegUrl;
            paramsMap.put("RegAction", "SendMobileCode");
            paramsMap.put("RegUserMobile", activity.phone);
        } else if (activity.requestType == 2) {
            url = ApiUrls.mobileClientRegUrl;
            paramsMap.put("RegAction", "SendMobileCode");
            paramsMap.put("RegUserMobile", activity.phone);
            paramsMap.put("ApplyID", activity.applyId);
        }
        // 1.发起发送验证码请求
        HttpApiClient api = new HttpApiClient(activity);
        HttpClient httpClient = new DefaultHttpClient();

        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
        HttpResponse response;

        try {
            response = httpClient.execute(api.createGetRequest(url, paramsMap));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            activity.uiHandler.sendEmptyMessage(0);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            activity.uiHandler.sendEmptyMessage(0);
            return;
        } catch (Exception e) {
            // Other request errors send 1 before the final 0.
            activity.uiHandler.sendEmptyMessage(1);
            Logger.printOut(activity.getString(R.string.get_auth_code_failure));
            e.printStackTrace();
            activity.uiHandler.sendEmptyMessage(0);
            return;
        }

        try {
            InputStream responseStream = response.getEntity().getContent();
            // 2.解析服务器返回
            final boolean success = activity.parseResponse(responseStream);
            if (success) {
                // Only a successful parse changes submitting. No message is sent from here on
                // success.
                activity.submitting = true;
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
            activity.uiHandler.sendEmptyMessage(0);
        } catch (IOException e) {
            e.printStackTrace();
            activity.uiHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            // Other parse errors send 2, then 0.
            activity.uiHandler.sendEmptyMessage(2);
            Logger.printOut(activity.getString(R.string.parse_auth_code_error));
            e.printStackTrace();
            activity.uiHandler.sendEmptyMessage(0);
        }
    }
}
