/*
 * Loads one page of messages for MyMessageDetailActivity on a background thread and reports each
 * stage through activity.sendMessage as an index for MessageDetailHandler. It first sends 3 or 1
 * to set up the list or show the loading footer. It then sends 2 for no network, no stream or a
 * failed parse, or 0 with allCount after parseMessages succeeds.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Message;

import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;

import java.io.InputStream;
import java.util.HashMap;

/**
 * 通知数据加载
 */
class MessageDetailLoadThread extends Thread {

    final MyMessageDetailActivity activity;

    MessageDetailLoadThread(MyMessageDetailActivity activity) {
        this.activity = activity;
    }

    public void run() {
        super.run();
        // Registers this thread in threadGuard, so sendMessage delivers its results only while its
        // flag is true. Every return path below must remove it.
        MyMessageDetailActivity.threadGuard.currentFlag();

        // canRefresh is used up on the first run, so the adapter and footer are built once with
        // index 3. Later runs only show the loading footer with index 1.
        if (activity.canRefresh) {
            activity.canRefresh = false;
            Message message = new Message();
            message.getData().putInt("index", 3);
            activity.sendMessage(message);
        } else {
            Message message = new Message();
            message.getData().putInt("index", 1);
            activity.sendMessage(message);
        }

        // Offline, listShown and loading are cleared, so the scroll listener stays idle until
        // retry or refresh sets listShown again.
        if (!NetworkUtil.isNetworkConnected(activity)) {
            activity.sendIndexMessage(2, "");
            activity.listShown = false;
            activity.loading = false;
            MyMessageDetailActivity.threadGuard.removeCurrent();
            return;
        } else {
            activity.listShown = true;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("zxxkuserid", PrefsUtil.get("xueyistudent_UserID"));
        map.put("userid", activity.userId);
        map.put("pageindex", activity.curPage + "");
        map.put("pagesize", activity.pageSize + "");
        HttpApiClient api = new HttpApiClient(activity);
        InputStream stream = api.openGetStream(ApiUrls.studentMsgListUrl, map);
        if (stream == null) {
            Message message = new Message();
            message.getData().putInt("index", 2);
            activity.sendMessage(message);
            activity.loading = false;
            MyMessageDetailActivity.threadGuard.removeCurrent();
            return;
        }
        boolean isSuccess = activity.parseMessages(stream);
        // loading is cleared here only on failure. On success the handler clears it after
        // appending the page, so no second page request starts meanwhile.
        Message message;
        if (isSuccess) {
            message = new Message();
            message.getData().putInt("index", 0);
            message.getData().putInt("allCount", activity.allCount);
            activity.sendMessage(message);
        } else {
            message = new Message();
            message.getData().putInt("index", 2);
            activity.sendMessage(message);
            activity.loading = false;
        }
        MyMessageDetailActivity.threadGuard.removeCurrent();
    }
}
