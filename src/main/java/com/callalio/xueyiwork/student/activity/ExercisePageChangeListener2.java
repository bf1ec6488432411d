/*
 * Keeps the exercise screen's labels and buttons in step with the ViewPager. When a page is
 * selected, it shows or hides the parent-question panel, sets the date and the "n/total" counter,
 * and picks the next button's icon and tag. For fromWhich 5 or 6, pages are counted against the
 * shared WrongAndFavoriteBookFragAty.totalCount, and the date comes from each question's creation
 * time. fromWhich 9 shows no date, and all other values use the homework start date and the list
 * size. The two scroll callbacks are empty.
 */
package com.callalio.xueyiwork.student.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.bean.QuesDetail;

class ExercisePageChangeListener2 implements ViewPager.OnPageChangeListener {
    final NewExerciseBookFragAty activity;

    ExercisePageChangeListener2(NewExerciseBookFragAty myFragAty) {
        super();
        this.activity = myFragAty;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {

        String answerSheet = activity.getString(R.string.answer_sheet);

        Logger.logDebug(answerSheet, answerSheet + position);

        // position must be a valid index into quesList.
        QuesDetail ques = activity.quesList.get(position);
        if (ques.getParentId() != 0) {
            activity.splitLayout.setVisibility(View.VISIBLE);
            // 设置tag，复用webview
            if (ques.getParentId() != Integer.parseInt(activity.questionWebView.getTag().toString())) {
                activity.questionWebView.loadDataWithBaseURL(null, ques.getParentQuesBody(), "text/html", "utf-8", null
                );
                activity.questionWebView.setTag(ques.getParentId());
                activity.parentTypeText.setText(ques.getParentQuesTypeName());
            }
        } else {
            activity.splitLayout.setVisibility(View.GONE);
        }

        if (activity.fromWhich == 5 || activity.fromWhich == 6) {
            activity.timeText.setText(activity.quesList.get(position).getCreateTime().split(" ")[0]);
            // totalCount, not the list size, gives the denominator here. ExerciseBookHandler
            // lowers it each time a question is removed.
            activity.pageNumText.setText((position + 1) + "/" + WrongAndFavoriteBookFragAty.totalCount);

        } else if (activity.fromWhich == 9) {
            activity.timeText.setText("");
            activity.pageNumText.setText((position + 1) + "/" + activity.quesList.size());

        } else {
            activity.timeText.setText(activity.homework.getHwstartdate().split(" ")[0]);
            activity.pageNumText.setText((position + 1) + "/" + activity.quesList.size());
        }

        // 换图标
        if (activity.fromWhich == 6 || activity.fromWhich == 5) {
            if (position == 0) { // 第一个
                // 只有2道题情况下，第一个页面也显示下一题按钮
                if (WrongAndFavoriteBookFragAty.totalCount == 2) {
                    activity.nextButton.setBackgroundResource(R.drawable.btn_next_bg);
                    activity.nextButton.setTag("nohand");
                }

            } else if (position == WrongAndFavoriteBookFragAty.totalCount - 1) { // 最后一个
                activity.nextButton.setBackgroundResource(R.drawable.btn_end_bg);
                activity.nextButton.setTag("end");

                // 上一题按钮显示
                // 只有2道题情况下，最后一页要显示上一题按钮
                if (WrongAndFavoriteBookFragAty.totalCount == 2) {
                    activity.previousButton.setVisibility(View.VISIBLE);
                    activity.previousButton.postInvalidate();

                }
            } else { // 中间
                activity.nextButton.setBackgroundResource(R.drawable.btn_next_bg);
                activity.nextButton.setTag("nohand");
                activity.previousButton.setVisibility(View.VISIBLE);
            }

        } else {

            // The branches are tried in order, so with a single question, position 0 equals size -
            // 1 and lands in the last-question branch. There, previous is shown and next becomes
            // submit or end. With three questions, positions 0, 1 and 2 hit the first, middle and
            // last branches.
            if (position != 0 && position != activity.quesList.size() - 1) {// 不是第一个也不是最后一个
                // 上一题显示
                activity.previousButton.setVisibility(View.VISIBLE);
                // 设置成箭头图标
                activity.nextButton.setBackgroundResource(R.drawable.btn_next_bg);
                activity.nextButton.setTag("nohand");
            } else if (position == activity.quesList.size() - 1) {// 最后一个

                // 上一题按钮显示
                activity.previousButton.setVisibility(View.VISIBLE);

                if (activity.fromWhich == 0) {
                    activity.nextButton.setBackgroundResource(R.drawable.btn_submit_bg);
                    activity.nextButton.setTag("hand");
                } else { // 切换到完成按钮
                    activity.nextButton.setBackgroundResource(R.drawable.btn_end_bg);
                    activity.nextButton.setTag("end");
                }
            } else {// 是第一个
                // 控制下一题图标
                activity.nextButton.setBackgroundResource(R.drawable.btn_next_bg);
                activity.nextButton.setTag("nohand");
            }

        }

    }
}
