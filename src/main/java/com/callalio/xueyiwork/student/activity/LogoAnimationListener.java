/*
 * Marks the logo timer as done and wakes the welcome handler, which moves on only once the
 * database check has also finished.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.animation.Animation;

/**
 * logo计时结束后通知欢迎页面可以跳转
 */
class LogoAnimationListener implements Animation.AnimationListener {

    final WelcomeAty activity;

    LogoAnimationListener(WelcomeAty activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // The flag is set before the message is sent, so the handler already sees it when it runs.
        activity.logoAnimationDone = true;
        activity.handler.sendEmptyMessage(1);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
