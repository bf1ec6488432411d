/*
 * Touch handler for the video area. A press that stays within dp18Size of where it started toggles
 * the controls. A mostly vertical drag on the left half of the screen changes brightness by the
 * distance moved. Gesture state lives in the activity's touch fields.
 */
package com.callalio.xueyiwork.student.video;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {
    final ActivityVideoOnline activity;

    VideoTouchListener( ActivityVideoOnline activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float xpos = event.getX();
        float ypos = event.getY();
        boolean setBrightness = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.touchStartX = xpos;
                activity.touchStartY = ypos;
                activity.touchDownX = (int) xpos;
                activity.touchDownY = (int) ypos;
                break;
            case MotionEvent.ACTION_UP:
                // Moving more than dp18Size on either axis between down and up cancels the tap.
                if ((Math.abs(xpos - activity.touchDownX) > activity.dp18Size) || (Math.abs(ypos - activity.touchDownY) > activity.dp18Size)) {
                    activity.isTap = false;
                }
                activity.touchStartX = 0;
                activity.touchStartY = 0;
                activity.touchDownX = 0;
                if (activity.isTap) {
                    activity.toggleControls();
                }
                // isTap is reset for the next gesture whatever the outcome.
                activity.isTap = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the last handled point, which is updated only at the
                // end of a move that passes the checks below.
                float deltaX = xpos - activity.touchStartX;
                float deltaY = ypos - activity.touchStartY;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);
                if ((absDeltaX > activity.dp18Size) && (absDeltaY > activity.dp18Size)) {
                    if (absDeltaX < absDeltaY) {
                        setBrightness = true;
                    }
                } else if ((absDeltaX < activity.dp18Size)
                        && (absDeltaY > activity.dp18Size)) {
                    setBrightness = true;
                } else if (!((absDeltaX > activity.dp18Size)
                        && (absDeltaY < activity.dp18Size))) {
                    // A move under the threshold on both axes exits here without updating the
                    // start point, so small steps add up. With a 16-px threshold, two 10-px moves
                    // down count as one 20-px move.
                    break;
                }
                // Only the left half reacts. Dragging down (positive deltaY) dims the screen and
                // dragging up brightens it.
                if (setBrightness && (xpos < activity.screenWidth / 2.0F)) {
                    if (deltaY > 0) {
                        activity.decreaseBrightness(absDeltaY);
                    } else if (deltaY < 0) {
                        activity.increaseBrightness(absDeltaY);
                    }
                }
                activity.touchStartX = xpos;
                activity.touchStartY = ypos;
        }
        // Always returns true, so the view receives the rest of the gesture.
        return true;
    }
}
