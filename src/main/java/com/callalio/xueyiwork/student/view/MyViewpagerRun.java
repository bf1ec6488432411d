/*
 * A ViewPager that takes every touch for itself and reports a single touch to an UpdateCallback.
 * It reports when a finger is lifted without having moved horizontally by at least the system
 * touch slop. downP holds the down point, curP the latest point, and move records whether the slop
 * was crossed; move is cleared on each UP.
 */
package com.callalio.xueyiwork.student.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.callalio.xueyiwork.student.api.Logger;

public class MyViewpagerRun extends ViewPager {

	PointF downP = new PointF();
	PointF curP = new PointF();
	UpdateCallback listener;
	boolean move=false;

	public MyViewpagerRun(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public MyViewpagerRun(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting every event means the pager's child views never get touches, and
		// onTouchEvent handles them all.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev){
		curP.x = ev.getX();
		curP.y = ev.getY();
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			downP.x = ev.getX();
			downP.y = ev.getY();
			// Asking the parent not to intercept on DOWN and MOVE keeps outer scrolling containers
			// from taking the gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if(ev.getAction() == MotionEvent.ACTION_MOVE){
			getParent().requestDisallowInterceptTouchEvent(true);
			int touchSlop= ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// Only horizontal travel counts; a purely vertical drag of any length still ends as a
			// single touch.
			if ((Math.abs(downP.x -curP.x)>= ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
				move=true;
			}
			Logger.logDebug("ACTION_MOVE","MOVE"+downP.x+">>>"+curP.x+">>>>>"+touchSlop);
		}
		if(ev.getAction() == MotionEvent.ACTION_UP){
			// releasing without a drag counts as a single tap
			if (move!=true){
				Logger.logDebug("ACTION_UP","MOVE"+move);
				notifySingleTouch();
				move=false;
				return super.onTouchEvent(ev);
			}
			move=false;
		}
		return super.onTouchEvent(ev);
	}

	public void notifySingleTouch() {
		if (listener != null) {
			listener.onUpdate();
		}
	}

	public void setOnSingleTouchListener(UpdateCallback listener) {
		this.listener = listener;
	}
}
