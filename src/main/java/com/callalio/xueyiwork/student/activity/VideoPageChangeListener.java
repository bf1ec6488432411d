/*
 * Keeps WatchVideoActivity's tabs in step with the pager: when a page is selected, by swipe or by
 * setCurrentItem, it sets that page again and calls selectTab with its index; scroll events are
 * ignored.
 */
package com.callalio.xueyiwork.student.activity;

import android.support.v4.view.ViewPager;

/**
* handle viewpager page change event.
*/
class VideoPageChangeListener implements ViewPager.OnPageChangeListener {
    final WatchVideoActivity activity;
    final ViewPager pager;

    VideoPageChangeListener(WatchVideoActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    public void onPageScrollStateChanged(int arg0) {
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageSelected(int index) {
        pager.setCurrentItem(index);
        this.activity.selectTab(index);
    }
}
