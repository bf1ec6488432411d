/*
 * When the animation it listens to ends, runs the base listener's end handling first, then sets
 * the activity's topLayout to GONE so it takes no layout space.
 */
package com.callalio.xueyiwork.student.video;

import android.view.View;
import android.view.animation.Animation;

class HideLeftPanelAnimationListener extends BaseAnimationListener {
    final ActivityVideoOnlineYanQi activity;

    HideLeftPanelAnimationListener(ActivityVideoOnlineYanQi activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        activity.topLayout.setVisibility(View.GONE);
    }

}
