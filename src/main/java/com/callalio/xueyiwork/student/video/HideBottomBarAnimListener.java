/*
 * Animation listener that runs the base listener's end handling, then sets the activity's top
 * layout to GONE so it stays hidden after the animation.
 */
package com.callalio.xueyiwork.student.video;

import android.view.View;
import android.view.animation.Animation;

class HideBottomBarAnimListener extends BaseAnimationListener {
    final  ActivityVideoOnline activity;

    HideBottomBarAnimListener( ActivityVideoOnline activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        activity.topLayout.setVisibility(View.GONE);
    }
}
