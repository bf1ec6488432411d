/*
 * Supplies one QuestionInfoFragment per entry of activity.quesList to the question ViewPager, so
 * the pager's page count follows the current list.
 */
package com.callalio.xueyiwork.student.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 习题切换
 */
class QuesPagerAdapter extends FragmentStatePagerAdapter {
    public QuesPagerAdapter(NewExerciseBookFragAty newExerciseBookFragAty, FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
        activity = newExerciseBookFragAty;
    }

    final NewExerciseBookFragAty activity;

    @Override
    public Fragment getItem(int position) {

        // For fromWhich 6, 5 and 9, the homework start date and assignment id are passed as null
        // and activity.homework is not read.
        if (activity.fromWhich == 6
                || activity.fromWhich == 5
                || activity.fromWhich == 9) {
            return new com.callalio.xueyiwork.student.exercise.QuestionInfoFragment(
                    activity.quesList.get(position), position, activity.quesPager, activity.fromWhich,activity.quesList.size(),
                    null,null);
        } else {
            return new com.callalio.xueyiwork.student.exercise.QuestionInfoFragment(
                    activity.quesList.get(position), position, activity.quesPager, activity.fromWhich,activity.quesList.size(),activity.homework.getHwstartdate(), activity.homework.getHomeworkassignid());
        }
    }

    @Override
    public int getCount() {
        // quesList must be non-null whenever the pager asks for its count.
        return activity.quesList.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so changes to
        // quesList show up.
        return POSITION_NONE;

    }
}
