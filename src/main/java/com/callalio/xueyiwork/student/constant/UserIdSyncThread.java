/*
 * Background thread that sends the saved user id and this device's info as GET parameters to the
 * user/device login-map endpoint. Only whether a stream comes back matters: a null stream is
 * logged as a failure, and the response body is never read, only closed.
 */
package com.callalio.xueyiwork.student.constant;

import com.callalio.xueyiwork.student.api.DateUtil;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.net.HttpApiClient;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 启动时把已保存的用户ID与本设备的登录对应关系提交到服务器
 */
class UserIdSyncThread extends Thread {
    private final XyApplication application;
    private final String userId;

    UserIdSyncThread(XyApplication application, String userId) {
        this.application = application;
        this.userId = userId;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userId);
        // Concatenating with the empty string turns the result into text, and a null result
        // becomes the text "null".
        params.put("deviceid", "" + DateUtil.getDeviceInfo(application));
        InputStream in = new HttpApiClient(application).openGetStream(ApiUrls.addUserLoginDeviceMapUrl, params);
        if (in == null) {
            Logger.printOut("AddUserLoginDeviceMap failed");
            return;
        }
        try {
            // The stream is closed straight away to release the connection, because nothing in the
            // body is used.
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
