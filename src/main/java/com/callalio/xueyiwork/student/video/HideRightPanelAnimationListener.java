/*
 * When the animation it listens to ends, runs the base listener's end handling first, then sets
 * the activity's bottomLayout to GONE so it takes no layout space.
 */
package com.callalio.xueyiwork.student.video;

import android.view.View;
import android.view.animation.Animation;

class HideRightPanelAnimationListener extends BaseAnimationListener {
    final ActivityVideoOnlineYanQi activity;

    HideRightPanelAnimationListener(ActivityVideoOnlineYanQi activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        activity.bottomLayout.setVisibility(View.GONE);
    }
}
