/*
 * Receives push broadcasts and branches on the intent action, comparing it against constants of
 * the push library class d. One action rebroadcasts an app-wide flag that new notices exist.
 * Another opens the message center or the login screen, depending on the stored login flag.
 * Another logs a connection state. The extras of every broadcast are logged first through
 * bundleToString.
 */
package com.callalio.xueyiwork.student.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.d;

import com.callalio.xueyiwork.student.activity.LoginActivity;
import com.callalio.xueyiwork.student.activity.MyMessageActivity;
import com.callalio.xueyiwork.student.api.PrefsUtil;

/**
 * 自定义接收器
 */

public class MessageReceiver extends BroadcastReceiver {
    private static final String TAG = "MessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Logged before dispatch, so the extras of every action show up, whether it is handled or
        // not.
        Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        if (d.b_3.equals(intent.getAction())) {
            String regId = bundle.getString(d.l);
        } else if (d.e.equals(intent.getAction())) {

        } else if (d.f.equals(intent.getAction())) {
            // Rebroadcasts under the custom action com.callalio.broadcast.hasnewnotice with
            // isHasNew set to true. Any receiver registered for that action can then mark new
            // notices without knowing the push constants.
            Intent intent2 = new Intent();
            intent2.setAction("com.callalio.broadcast.hasnewnotice");
            intent2.putExtra("isHasNew", true);
            context.sendBroadcast(intent2);
        } else if (d.g.equals(intent.getAction())) {
            // 将该message信息放到消息中心 ，如果用户已登录，则直接跳转到消息中心，如果用户未登陆在，跳到登录界面
            boolean islogin = PrefsUtil.getBoolean("xueyistudent_is_login", false);
            // Reads the same xueyistudent_is_login preference that ArticleDao reads. It defaults
            // to false, so an unset value sends the user to login.
            if (islogin) {
                Intent mstIntent = new Intent(context, MyMessageActivity.class);
                // NEW_TASK is required because a receiver's context is not an activity. CLEAR_TOP
                // brings an existing MyMessageActivity forward and clears what is above it,
                // instead of stacking a second one.
                mstIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mstIntent.putExtras(bundle);
                context.startActivity(mstIntent);
            } else {
                Intent loginIntent = new Intent(context, LoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginIntent.putExtra("from", "message");
                context.startActivity(loginIntent);
            }

        } else if (d.E.equals(intent.getAction())) {

        } else if (d.a.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(d.k_2, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        }
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // Only the d.x key is read as an int. Every other extra goes through getString, which
            // yields null for values that are not strings.
            if (key.equals(d.x)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


}
