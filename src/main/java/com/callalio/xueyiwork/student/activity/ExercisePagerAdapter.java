/*
 * Supplies ExerciseBookFragAty's homework ViewPager with two fragments the activity already owns:
 * new homework at position 0 and history at position 1. The page count is whatever the constructor
 * receives.
 */
package com.callalio.xueyiwork.student.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 *作业viewPager适配器
 */
class ExercisePagerAdapter extends FragmentStatePagerAdapter {
    final ExerciseBookFragAty activity;
    /**
     * tab个数
     */
    private int count;

    public ExercisePagerAdapter(ExerciseBookFragAty activity, FragmentManager fm, int count) {
        super(fm);
        this.activity = activity;
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        // No fragment is created here. The state adapter calls getItem when it builds a page, and
        // gets back the activity's existing instance for positions 0 and 1.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = activity.newHomeworkFragment;
                break;
            case 1:
                fragment = activity.historyHomeworkFragment;
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }
}
