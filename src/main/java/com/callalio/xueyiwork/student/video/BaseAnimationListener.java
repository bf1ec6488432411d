/*
 * No-op implementation of Animation.AnimationListener, so subclasses override only the callbacks
 * they need. The constructor takes an activity but stores nothing.
 */
package com.callalio.xueyiwork.student.video;

import android.app.Activity;
import android.view.animation.Animation;

/**
 * 播放页控制栏隐藏动画的监听基类，子类在 onAnimationEnd 里隐藏对应的栏
 */
class BaseAnimationListener implements Animation.AnimationListener {
    /** The subclasses pass their activity and keep it themselves. */
    BaseAnimationListener(Activity activity) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
