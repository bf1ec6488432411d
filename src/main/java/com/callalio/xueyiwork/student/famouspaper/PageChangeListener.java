/*
 * Keeps activity.pageIndex equal to the selected page, so the current question can be read without
 * asking the pager. Scroll events are ignored.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.support.v4.view.ViewPager;

/**
 * 试卷翻页监听：记录当前所在的页
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final PaperExaminationAty activity;

	PageChangeListener(PaperExaminationAty activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The page position is the same index into ActivityStack.questions that PaperDetailHolder
		// uses.
		activity.pageIndex = position;
	}
}
