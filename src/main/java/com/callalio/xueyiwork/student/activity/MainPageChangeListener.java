/*
 * Keeps the main screen's tabs and pages in step when the user swipes, and refreshes the page that
 * becomes visible.
 */
package com.callalio.xueyiwork.student.activity;

import android.support.v4.view.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
  final MainFragAty activity;

  MainPageChangeListener(MainFragAty activity) {
    this.activity = activity;
  }

  public void onPageScrollStateChanged(int state) {
  }

  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  public void onPageSelected(int position) {
    activity.viewPager.setCurrentItem(position);
    activity.selectTab(position);
    // Page 0 is the exercise page, 1 the wrong-book page and 2 the homework page. Each refresh is
    // skipped while its fragment is detached, and any other position only syncs the tab.
    switch (position) {
      case 0:
        if (activity.exerciseFragment.isAdded()) {
          activity.exerciseFragment.resetSubjectChoice();
        }
        break;

      case 1:
        if (activity.wrongBookFragment.isAdded()) {
          activity.wrongBookFragment.restoreSubject();
        }
        break;

      case 2:
        if (activity.homeworkFragment.isAdded()) {
          activity.homeworkFragment.reloadSubject();
        }
        break;
    }
  }
}
