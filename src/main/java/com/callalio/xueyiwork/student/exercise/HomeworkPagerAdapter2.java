/*
 * Serves the two child fragments that HomeworkFragment created, instead of building new ones. Page
 * 0 is chapters and page 1 is articles. The page count is fixed when the adapter is constructed.
 */
package com.callalio.xueyiwork.student.exercise;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.callalio.xueyiwork.student.base.TitleBarFragment;

class HomeworkPagerAdapter2 extends FragmentStatePagerAdapter {

	private int count;

	final HomeworkFragment owner;

	public HomeworkPagerAdapter2(HomeworkFragment owner, FragmentManager fm, int count) {
		super(fm);
		this.owner = owner;
		this.count = count;
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than 0 or 1 returns null. HomeworkFragment passes a count of 2, so
		// only those two positions are requested.
		TitleBarFragment fragment = null;
		switch (position) {
		case 0:
			fragment = owner.chapterFragment;
			break;
		case 1:
			fragment = owner.articleFragment;
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return count;
	}

}
