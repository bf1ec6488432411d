/*
 * Pager adapter for SubjectReadingListClassify that serves prebuilt fragments from
 * classify.classFragments and tab titles from classify.classNames. The page count comes from
 * classNames, so classFragments needs an entry for every one of those indexes.
 */
package com.callalio.xueyiwork.student.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class SubjectReadingClassifyPagerAdapter extends FragmentStatePagerAdapter {

	public SubjectReadingClassifyPagerAdapter(
			SubjectReadingListClassify classify, FragmentManager fm) {
		super(fm);
		this.classify = classify;
	}

	final SubjectReadingListClassify classify;

	@Override
	public Fragment getItem(int i) {
		com.callalio.xueyiwork.student.api.Logger.logError("getItem", "test");
		Fragment fragment = classify.classFragments.get(i);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the title index inside classNames.
		return classify.classNames.get(position % classify.classNames.size());
	}

	@Override
	public int getCount() {
		return classify.classNames.size();
	}

}
