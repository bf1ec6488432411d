/*
 * Turns touches on the player into taps and swipes. ACTION_DOWN records the start point.
 * ACTION_MOVE classifies each step as horizontal or vertical once it passes dp18Size and reports
 * it to the activity. ACTION_UP toggles the controls only when the finger stayed within dp18Size
 * of where it went down. The points and the isTap flag live on the activity and are shared across
 * events.
 */
package com.callalio.xueyiwork.student.video;

import android.view.MotionEvent;
import android.view.View;

class YanQiTouchListener implements View.OnTouchListener {
    final ActivityVideoOnlineYanQi activity;

    YanQiTouchListener(ActivityVideoOnlineYanQi activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // touchStart moves after each handled MOVE step, while touchDown stays fixed so UP
                // can judge the whole gesture.
                activity.touchStartX = currentX;
                activity.touchStartY = currentY;
                activity.touchDownX = (int) currentX;
                activity.touchDownY = (int) currentY;
                break;
            case MotionEvent.ACTION_UP:
                // Drifting more than dp18Size on either axis from the down point clears isTap;
                // e.g. if dp18Size were 36, a 40-pixel drift is not a tap.
                if (Math.abs(currentX - activity.touchDownX) > activity.dp18Size
                        || Math.abs(currentY - activity.touchDownY) > activity.dp18Size) {
                    activity.isTap = false;
                }
                activity.touchStartX = 0;
                activity.touchStartY = 0;
                activity.touchDownX = 0;

                // a touch that did not move counts as a tap
                if (activity.isTap) {
                    activity.toggleControls();
                }

                // isTap is set back to true after every UP, so each new gesture starts out as a
                // tap.
                activity.isTap = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveDistanceX = currentX - activity.touchStartX;
                float moveDistanceY = currentY - activity.touchStartY;
                float moveAbsDistanceX = Math.abs(moveDistanceX);
                float moveAbsDistanceY = Math.abs(moveDistanceY);
                boolean isVerticalMove = false;
                // Past dp18Size on both axes, the larger axis wins; isVerticalMove is true when
                // vertical travel dominates.
                if (moveAbsDistanceX > activity.dp18Size && moveAbsDistanceY > activity.dp18Size) {
                    if (moveAbsDistanceX < moveAbsDistanceY) {
                        isVerticalMove = true;
                    }
                } else if (moveAbsDistanceX < activity.dp18Size && moveAbsDistanceY > activity.dp18Size) {
                    isVerticalMove = true;
                } else if (moveAbsDistanceX > activity.dp18Size && moveAbsDistanceY < activity.dp18Size) {
                    isVerticalMove = false;
                } else {
                    break;
                }

                if (isVerticalMove) {
                    // Vertical swipes act only on the left half of the screen; on the right half
                    // nothing is reported, but touchStart still moves on.
                    if (currentX < activity.screenWidth / 2f) {
                        if (moveDistanceY > 0) {
                            activity.onLeftSideSwipeDown(moveAbsDistanceY);
                        } else if (moveDistanceY < 0) {
                            activity.onLeftSideSwipeUp(moveAbsDistanceY);
                        }
                    }
                } else {
                    if (moveDistanceX > 0) {
                        activity.onSwipeRight(moveAbsDistanceX);
                    } else if (moveDistanceX < 0) {
                        activity.onSwipeLeft(moveAbsDistanceX);
                    }
                }
                // Moving the start point makes each callback receive only the distance since the
                // last handled step, not since the down point.
                activity.touchStartX = currentX;
                activity.touchStartY = currentY;
                break;
            default:
                break;
        }
        // Returning true consumes every event, so this listener keeps receiving the rest of the
        // gesture.
        return true;
    }

}
