/*
 * Keeps the radio tabs in step with the pager page.
 */
package com.callalio.xueyiwork.student.exercise;

import android.support.v4.view.ViewPager;
import android.view.View;

class HomeworkPageListener implements ViewPager.OnPageChangeListener {

	final HomeworkFragment homework;
	final View rootView;

	HomeworkPageListener(HomeworkFragment fragment, View v) {
		this.homework = fragment;
		rootView = v;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		homework.pager.setCurrentItem(position);
		// Passes the root view so selectTab can find both radio buttons. Checking a tab also fires
		// TabCheckedListener, which sets the same page again.
		homework.selectTab(rootView, position);
	}

}
