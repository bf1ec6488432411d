/*
 * Fetches the newest messages for the signed-in user on a background thread and parses the stream
 * into activity.messages with MyMessageActivity.parseMessages. It sends empty message 1 when the
 * list has entries, or 2 when it is null or empty. MessageHandler turns these into the list or the
 * empty view.
 */
package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;
import com.callalio.xueyiwork.student.api.PrefsUtil;

import java.io.InputStream;
import java.util.HashMap;

/**
 * 通知数据加载
 */
class MessageLoadThread extends Thread {

    final MyMessageActivity activity;

    MessageLoadThread(MyMessageActivity activity) {
        this.activity = activity;
    }

    public void run() {
        super.run();
        String userId = PrefsUtil.get("xueyistudent_UserID");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("zxxkUserID", userId);
        HttpApiClient api = new HttpApiClient(activity);
        InputStream stream = api.openGetStream(ApiUrls.newestUserMessageListUrl, map);
        activity.messages = activity.parseMessages(stream);
        if (activity.messages != null && !activity.messages.isEmpty()) {
            activity.messageHandler.sendEmptyMessage(1);
        } else {
            activity.messageHandler.sendEmptyMessage(2);
        }
    }
}
