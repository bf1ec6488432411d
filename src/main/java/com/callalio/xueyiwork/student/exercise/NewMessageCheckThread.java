/*
 * Background thread that asks the server whether the logged-in student has a new notice. It posts
 * the answer to PersonalFragment's handler, where message 1 shows the new-message icon and message
 * 2 hides it.
 */
package com.callalio.xueyiwork.student.exercise;

import android.os.Message;

import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class NewMessageCheckThread extends Thread {
    final PersonalFragment fragment;

    NewMessageCheckThread(PersonalFragment personalFragment) {
        fragment = personalFragment;
    }

    @Override
    public void run() {
        super.run();
        Map<String, String> map = new HashMap<String, String>();
        map.put("studentid", PrefsUtil.getString("xueyistudent_UserID"));
        HttpApiClient client = new HttpApiClient(fragment.context);
        // The student id comes from stored preferences. A null stream makes parseHasNewMessage
        // return false, so in that case message 2 is sent.
        InputStream inStream = client.openGetStream(ApiUrls.hasNewNoticeUrl, map);
        if (fragment.parseHasNewMessage(inStream)) {
            Message message = Message.obtain();
            message.what = 1;
            fragment.handler.sendMessage(message);
        } else {
            Message message = Message.obtain();
            message.what = 2;
            fragment.handler.sendMessage(message);
        }
    }
}
