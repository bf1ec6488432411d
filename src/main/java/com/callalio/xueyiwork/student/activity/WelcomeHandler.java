package com.callalio.xueyiwork.student.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 欢迎页面跳转：数据库检查完成（databaseChecked）且logo计时结束（logoAnimationDone）后进入登录页面
 */
class WelcomeHandler extends Handler {

    final WelcomeAty activity;

    WelcomeHandler(WelcomeAty activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Sent by the load thread and by the logo timer; the second of the two moves on.
                if (activity.logoAnimationDone && activity.databaseChecked && !activity.isFinishing()) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    activity.finish();
                }
                break;
        }
    }
}
