/*
 * Redisplays the bound-class information when the class-screen reload broadcast arrives. Intents
 * with any other action do nothing.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 绑定班级成功后刷新班级信息
 */
class MyClassReceiver extends BroadcastReceiver {

    /**
     * Screen whose showBindInfo is called on each matching broadcast.
     */
    final MyClassActivity activity;

    MyClassReceiver(MyClassActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.callalio.xueyiwork.student.MyClassActivity.loadData")) {
            activity.showBindInfo();
        }
    }
}
