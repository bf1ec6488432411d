/*
 * Serves the main screen's pages straight from activity.fragments, with a page count fixed when
 * the adapter is created.
 */
package com.callalio.xueyiwork.student.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class MainPagerAdapter extends FragmentStatePagerAdapter {
  final MainFragAty activity;
  private int pageCount;

  public MainPagerAdapter(MainFragAty activity, FragmentManager fm, int pageCount) {
    super(fm);
    this.activity = activity;
    this.pageCount = pageCount;
  }

  public Fragment getItem(int position) {
    // activity.fragments must hold an entry for every position below pageCount.
    return activity.fragments.get(position);
  }

  public int getCount() {
    return this.pageCount;
  }
}
