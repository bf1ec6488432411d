/*
 * Gives the pager the two pages already held by NewContentFragment rather than creating new ones.
 * Position 0 returns homeworkPage, 1 returns documentPage, and any other position falls back to
 * homeworkPage. The page count is fixed when the adapter is built.
 */
package com.callalio.xueyiwork.student.exercise;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class HomeworkPagerAdapter extends FragmentStatePagerAdapter {
	final NewContentFragment owner;
	private int count;

	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = this.owner.homeworkPage;
			break;
		case 1:
			fragment = this.owner.documentPage;
			break;
		default:
			fragment = this.owner.homeworkPage;
			break;
		}
		return fragment;
	}

	public int getCount() {
		return this.count;
	}

	public HomeworkPagerAdapter(NewContentFragment parent, FragmentManager fm, int count) {
		super(fm);
		this.owner = parent;
		this.count = count;
	}
}
