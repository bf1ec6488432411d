/*
 * Sends the final registration request on a worker thread. It reads the phone number from the
 * form, builds the RegisterUser parameters from the activity's fields and runs a GET through a
 * DefaultHttpClient with 20 s and 30 s timeouts. Each failure stage posts its own code to
 * activity.uiHandler and stops. A readable reply is handed to activity.parseResponse.
 */
package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;
import com.callalio.xueyiwork.student.api.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 注册用户线程
 */
class RegisterUserThread extends Thread {
    RegisterUserThread(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    final RegisterActivity activity;

    @Override
    public void run() {
        // step is set to 3 first, ahead of any failure return.
        activity.step = 3;
        // 1.准备URL
        activity.phone = activity.phoneEdit.getText().toString();
        String url = ApiUrls.mobileClientRegUrl;
        Logger.printOut(url);
        Map<String, String> paramsMap = new HashMap<String, String>();

        paramsMap.put("RegAction", "RegisterUser");
        paramsMap.put("RegUserMobile", activity.phone);
        paramsMap.put("RegApplySn", activity.authCode);
        // The user name is URL-encoded. The password is sent as the output of activity.md5, not as
        // typed.
        paramsMap.put("UserName", URLEncoder.encode(activity.userName));
        paramsMap.put("UserPassword", activity.md5(activity.password));
        paramsMap.put("ApplyID", activity.applyId);
        // Fixed identity code sent with every registration.
        paramsMap.put("userIdentity", "100003");
        // 2.发起注册请求
        HttpApiClient api = new HttpApiClient(activity);
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
        HttpResponse response;

        try {
            response = httpClient.execute(api.createGetRequest(url, paramsMap));
        } catch (ClientProtocolException e2) {
            activity.uiHandler.sendEmptyMessage(3);
            Logger.printOut(activity.getString(R.string.register_link_servers_error));
            e2.printStackTrace();
            return;
        } catch (IOException e2) {
            activity.uiHandler.sendEmptyMessage(4);
            Logger.printOut(activity.getString(R.string.register_servers_read_write_error));
            e2.printStackTrace();
            return;
        } catch (Exception e2) {
            activity.uiHandler.sendEmptyMessage(5);
            Logger.printOut(activity.getString(R.string.register_request_servers_error));
            e2.printStackTrace();
            return;
        }
        Logger.printOut(activity.getString(R.string.register_http_return_content));
        // 3.解析注册结果
        final boolean success;
        InputStream responseStream;

        try {
            // Failures while opening the body send 6 (illegal state), 7 (I/O) or 8 (other), after
            // which the thread ends.
            responseStream = response.getEntity().getContent();
        } catch (IllegalStateException e) {
            activity.uiHandler.sendEmptyMessage(6);
            Logger.printOut(activity.getString(R.string.register_illegal_state));
            e.printStackTrace();
            return;
        } catch (IOException e) {
            activity.uiHandler.sendEmptyMessage(7);
            Logger.printOut(activity.getString(R.string.register_servers_return_read_write_error));
            e.printStackTrace();
            return;
        } catch (Exception e) {
            activity.uiHandler.sendEmptyMessage(8);
            Logger.printOut(activity.getString(R.string.register_server_return_error));
            e.printStackTrace();
            return;
        }

        // parseResponse consumes the body stream.
        success = activity.parseResponse(responseStream);

        if (success) {
        }

    }
}
