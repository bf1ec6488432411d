/*
 * Drives the homework pager from the radio tab group. Checking the new-homework button shows page
 * 0 and the history button shows page 1, which pairs with ExercisePageChangeListener moving the
 * tabs when the page changes.
 */
package com.callalio.xueyiwork.student.activity;

import android.widget.RadioGroup;

import com.callalio.xueyiwork.student.R;

/**
 *作业界面Tab点击监听
 */
class ExerciseTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ExerciseBookFragAty activity;

    ExerciseTabCheckListener(ExerciseBookFragAty activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_new_homeworks:
                activity.homeworkPager.setCurrentItem(0);
                break;
            case R.id.rb_history_homeworks:
                activity.homeworkPager.setCurrentItem(1);
                break;
            // Any other checked id leaves the pager where it is.
            default:
        }
    }

}
