/*
 * Pager adapter for SubjectReadingList that returns the prebuilt fragment at each index of
 * list.pageFragments and takes titles from list.titles. The number of titles sets the page count,
 * so pageFragments must hold at least that many entries.
 */
package com.callalio.xueyiwork.student.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class SubjectReadingPagerAdapter extends FragmentStatePagerAdapter {

	public SubjectReadingPagerAdapter(SubjectReadingList list,
			FragmentManager fm) {
		super(fm);
		this.list = list;
	}

	final SubjectReadingList list;

	@Override
	public Fragment getItem(int i) {
		Fragment fragment = list.pageFragments.get(i);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return list.titles.get(position % list.titles.size());
	}

	@Override
	public int getCount() {
		return list.titles.size();
	}

}
