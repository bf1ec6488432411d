/*
 * A ViewPager that records the x of each touch down for getDownX. When slidable is off, swipe
 * paging stops.
 */
package com.callalio.xueyiwork.student.customize;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; interception and its own dragging are blocked, so
 * children still get touches.
 */
public class TouchViewPager extends ViewPager {
    private float downX = 0F;

    private boolean slidable = true;

    public TouchViewPager(Context context) {
        super(context);
    }

    public TouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsflaging(boolean flag) {
        slidable = flag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean ret = false;
        try {
            // Recorded even when sliding is off, so getDownX stays current.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
            }
            if (slidable) {
                ret = super.onInterceptTouchEvent(event);
            }
        } catch (IllegalArgumentException ex) {
            ret = false;
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slidable) {
            // Returning false on the down event also turns away the rest of that gesture.
            return false;
        }
        return super.onTouchEvent(event);
    }

    public float getDownX() { return downX; }
}
