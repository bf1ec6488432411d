/*
 * Keeps ExerciseBookFragAty's homework pager and its tabs in step. When a page is selected, it
 * sets the pager to that position and asks the activity to highlight the matching tab.
 */
package com.callalio.xueyiwork.student.activity;

import android.support.v4.view.ViewPager;

/**
 *ViewPager的OnPageChangeListener
 */
class ExercisePageChangeListener implements ViewPager.OnPageChangeListener {
    final ExerciseBookFragAty activity;

    ExercisePageChangeListener(ExerciseBookFragAty activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.homeworkPager.setCurrentItem(position);
        activity.showHomeworkTab(position);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
