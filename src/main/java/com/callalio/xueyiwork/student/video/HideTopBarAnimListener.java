/*
 * Animation listener that runs the base listener's end handling, then sets the activity's bottom
 * layout to GONE so it stays hidden after the animation.
 */
package com.callalio.xueyiwork.student.video;

import android.view.View;
import android.view.animation.Animation;

class HideTopBarAnimListener extends BaseAnimationListener {
    final  ActivityVideoOnline activity;

    HideTopBarAnimListener( ActivityVideoOnline activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        activity.bottomLayout.setVisibility(View.GONE);
    }
}
