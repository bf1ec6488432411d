/*
 * A Scroller that makes every startScroll last a fixed time, whatever duration the caller asks
 * for. That time is 1500 ms unless setDuration changes it. Flings and the other overrides only
 * call the Scroller versions, so their timing is unchanged.
 */
package com.callalio.xueyiwork.student.customize;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class SlowScroller extends Scroller {
    //滑动速度，时间设置越短，速度越快
    private int duration = 1500;

    public SlowScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    // 忽略传入的时长，始终使用设置的duration
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is ignored and the stored duration is used instead.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public boolean computeScrollOffset() {
        return super.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX,
                      int velocityY, int minX, int maxX, int minY, int maxY) {
        // Flings are not stretched, and their length still comes from the velocity.
        super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public void abortAnimation() {
        super.abortAnimation();
    }

    @Override
    public void extendDuration(int extend) {
        super.extendDuration(extend);
    }

    @Override
    public int timePassed() {
        return super.timePassed();
    }

    @Override
    public void setFinalX(int newX) {
        super.setFinalX(newX);
    }

    @Override
    public void setFinalY(int newY) {
        super.setFinalY(newY);
    }

    /**
     * 设置Scroller的滑动时间。时间越短，Scroller滑动速度越快
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
