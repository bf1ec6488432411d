/*
 * Lets the user drag a divider to resize activity.contentScrollView, keeping the drag inside a
 * band between the bottom of quesLayout and the top of bottomLayout. lastY holds the previous raw
 * touch position, and each MOVE adds the difference to the scroll view's height.
 */
package com.callalio.xueyiwork.student.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.callalio.xueyiwork.student.api.Logger;

/**
 * 拖动习题分隔条监听
 */
class DetailResizeTouchListener implements View.OnTouchListener {
    DetailResizeTouchListener(NewExerciseBookFragAty newExerciseBookFragAty) {
        activity = newExerciseBookFragAty;
    }

    final NewExerciseBookFragAty activity;
    float lastY = 0;


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int bottomY = activity.bottomLayout.getTop();
        // Upper limit of the band: bottom of quesLayout plus the divider's own height plus a
        // 50-pixel margin.
        int top = activity.quesLayout.getBottom() + v.getHeight() + 50;

        Logger.logError("bootomY", "******" + 0 + "  rlHomeworkDetailBottom.getHeight()" + bottomY);
        Logger.logError("top", "******" + top + "  quesLayout.getHeight()" + top);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A DOWN outside the band pins lastY to the nearest limit and returns early.
                lastY = event.getRawY();
                if (lastY >= bottomY) {
                    lastY = bottomY;
                    return false;
                } else if (lastY <= top) {
                    lastY = top;
                    return false;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getRawY() > bottomY) {
                    lastY = bottomY;
                    return false;
                } else if (event.getRawY() < top) {
                    lastY = top;
                    return false;
                } else {
                    // The change is incremental: with lastY at 400 and a raw Y of 430, the height
                    // grows by 30. lastY then becomes 430 for the next event.
                    final float offsetY = event.getRawY() - lastY;
                    Log.v("a", event.getRawY() + "," + lastY);
                    if (offsetY > 1 || offsetY < 1) {

                        ViewGroup.LayoutParams layoutParams = activity.contentScrollView.getLayoutParams();
                        layoutParams.height = layoutParams.height
                                + (int) offsetY;
                        activity.contentScrollView.setLayoutParams(layoutParams);
                    }
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        Log.e("y", lastY + "");
        // Always returns false, so later MOVE events reach this listener only when the view's own
        // touch handling consumes the DOWN.
        return false;
    }
}
