/*
 * Reloads the message list when a new-notice broadcast says there is something new. Other actions,
 * and notices with the extra absent or false, are ignored.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 有新的教师回复时重新加载消息列表
 */
class MyMessageReceiver extends BroadcastReceiver {

    /**
     * Screen whose loadMessages is called on each matching broadcast.
     */
    final MyMessageActivity activity;

    MyMessageReceiver(MyMessageActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.callalio.broadcast.hasnewnotice")) {
            // The list itself broadcasts isHasNew = false once shown, so only a new notice reloads.
            if (intent.getBooleanExtra("isHasNew", false)) {
                activity.loadMessages();
            }
        }
    }
}
