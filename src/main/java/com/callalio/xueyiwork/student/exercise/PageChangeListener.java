/*
 * Keeps the banner ViewPager's auto-scroll timer restarted while the user scrolls, and records the
 * selected position.
 */
package com.callalio.xueyiwork.student.exercise;

import android.support.v4.view.ViewPager;

// 外部页面改变（选择）监听器
class PageChangeListener implements ViewPager.OnPageChangeListener {
	// ExerciseFragment外部类对象
	final ExerciseFragment fragment;

	// 构造函数
	PageChangeListener(ExerciseFragment paramExerciseFragment) {
		fragment = paramExerciseFragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		fragment.startTimer();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		fragment.stopTimer();
		fragment.startTimer();
	}

	@Override
	public void onPageSelected(int selectIndex) {
		fragment.currentPosition = selectIndex;
		// Position 0 or Integer.MAX_VALUE jumps to pageCount*400, e.g. 1200 for 3 banners; as a
		// multiple of pageCount this maps to banner 0. Other positions also update the dots.
		if (selectIndex == 0 || selectIndex == Integer.MAX_VALUE) {
			fragment.viewPager.setCurrentItem(fragment.pageCount * 4 * 100);
		} else {
			fragment.viewPager.setCurrentItem(selectIndex);
			fragment.updateDots(fragment.pageCount, selectIndex);
		}
	}
}
