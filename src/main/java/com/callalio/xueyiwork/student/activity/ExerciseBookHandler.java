/*
 * Handles messages for NewExerciseBookFragAty on the looper of the thread that created it,
 * switching on msg.what. Codes 1, 14, 15 and 16 rebuild the question pager from activity.quesList
 * and set the page counter, date, parent-question panel and next-button icon. Code 2 advances a
 * seconds timer, and codes 4 and 5 finish a hand-in. Codes 9 and 11 drop the current question from
 * a list and lower the shared count. Each change of the next button's icon also sets a matching
 * tag string ("hand", "end" or "nohand").
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.bean.QuesDetail;
import com.callalio.xueyiwork.student.constant.FeatureFlags;

class ExerciseBookHandler extends Handler {
    /**
     * Every case reads and writes this activity's fields directly.
     */
    final NewExerciseBookFragAty activity;

    ExerciseBookHandler(NewExerciseBookFragAty myFragAty) {
        super();
        this.activity = myFragAty;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes with no case, such as 3, 7 and 13, are ignored.
        switch (msg.what) {
            // Questions loaded: builds a fresh QuesPagerAdapter over quesList and shows the first
            // question.
            case 1:
                // 允许单击各项
                activity.enableActions();
                activity.pagerAdapter = new QuesPagerAdapter(activity, activity
                        .getSupportFragmentManager());
                activity.quesPager.setAdapter(activity.pagerAdapter);
                // With exactly one question, the first page is also the last. The next button
                // therefore starts as submit when fromWhich is 0 and as end otherwise. With more
                // questions only the tag is set, and the background is left as it was.
                if (activity.quesList.size() == 1) { // 就一道题
                    if (activity.fromWhich == 0) {
                        // 下一题变成提交图标
                        activity.nextButton.setBackgroundResource(R.drawable.btn_submit_bg);
                        activity.nextButton.setTag("hand");
                    } else {
                        // 下一题变成完成图标
                        activity.nextButton.setBackgroundResource(R.drawable.btn_end_bg);
                        activity.nextButton.setTag("end");
                    }
                } else {
                    activity.nextButton.setTag("nohand");
                }

                // Puts the pager on the first page, in step with the "1/N" counter below.
                activity.quesPager.setCurrentItem(0);

                // Guarded so an empty list skips the parent panel; the date and counter below are
                // still written.
                if (activity.quesList.size() > 0) {
                    QuesDetail ques = activity.quesList.get(0);
                    // A parentId of 0 hides the panel. Any other value shows it with the parent's
                    // body.
                    if (ques.getParentId() != 0) {
                        activity.splitLayout.setVisibility(View.VISIBLE);

                        // 设置tag，复用webview
                        if (ques.getParentId() != Integer.parseInt(activity.questionWebView.getTag().toString())) {
                            activity.questionWebView.loadDataWithBaseURL(null, ques.getParentQuesBody(), "text/html",
                                    "utf-8", null);
                            activity.questionWebView.setTag(ques.getParentId());
                            activity.parentTypeText.setText(ques.getParentQuesTypeName());

                        }
                    } else {
                        activity.splitLayout.setVisibility(View.GONE);
                    }
                }

                // Keeps only the text before the first space of the start time, so a date-and-time
                // value shows just its date part. homework must be non-null here.
                activity.timeText.setText(activity.homework.getHwstartdate().split(" ")[0]);
                activity.pageNumText.setText("1/" + activity.quesList.size());

                // The loading overlay is hidden only after the pager and labels are filled.
                activity.loadingLayout.setVisibility(View.GONE);

                break;

            // Timer tick: each message adds one second to offset and redraws the title as
            // zero-padded minutes and seconds.
            case 2:
                activity.offset++;

                // Example: offset 125 gives minutes 2 and seconds 5, shown as "02:05". Minutes are
                // not capped, so offset 6000 shows "100:00".
                int minutes = activity.offset / 60;
                int seconds = activity.offset % 60;

                String minuteText;
                String secondText;

                if (minutes < 10) {
                    minuteText = "0" + minutes;
                } else {
                    minuteText = "" + minutes;
                }

                if (seconds < 10) {
                    secondText = "0" + seconds;
                } else {
                    secondText = "" + seconds;
                }

                activity.titleCenterText.setText(minuteText + ":" + secondText);

                break;

            case 4:
                // 需要启动后台任务
                if (FeatureFlags.enabled) {
                    activity.startBackgroundTask();
                }

                ToastUtil.showToast(activity, activity.getString(R.string.hand_in_paper_success), Toast.LENGTH_SHORT);

                // finish() only schedules the close, so the broadcast below is still sent.
                activity.finish();
                Intent intent = new Intent();
                intent.setAction("com.callalio.newexercisebookfragaty");
                activity.sendBroadcast(intent);
                break;

            // Hand-in failed: the next button is enabled again so it can be pressed again, and the
            // overlay is removed.
            case 5:
                activity.nextButton.setEnabled(true);

                activity.loadingLayout.setVisibility(View.GONE);
                ToastUtil.showToast(activity, activity.getString(R.string.hand_in_paper_failure), Toast.LENGTH_SHORT);

                break;

            // Codes 6, 8, 10, 12 and 17 only show a toast and change no other state.
            case 6:
                ToastUtil.showToast(activity, activity.getString(R.string.collect_success), Toast.LENGTH_SHORT);
                break;
            case 8:
                ToastUtil.showToast(activity, activity.getString(R.string.have_been_collected), Toast.LENGTH_SHORT);
                break;
            // Removal from favorites succeeded: the question on screen leaves the list, and the
            // shared count drops by one.
            case 9:
                ToastUtil.showToast(activity, activity.getString(R.string.cancel_collect_success), Toast.LENGTH_SHORT);

                // 翻页
                activity.quesList.remove(activity.quesPager.getCurrentItem());

                // totalCount is a static field that ExercisePageChangeListener2 uses as the page
                // denominator for fromWhich 5 and 6. It must drop with each removal.
                WrongAndFavoriteBookFragAty.totalCount--;

                if (activity.quesList.size() > 0) {
                    // adapter刷新
                    activity.pagerAdapter.notifyDataSetChanged();

                    activity.pageNumText.setText((activity.quesPager.getCurrentItem() + 1) + "/" + activity.quesList.size());

                    // 是最后一道题
                    if (activity.quesPager.getCurrentItem()
                            + 1 == activity.quesList.size()) {
                        // 下一题变成完成图标
                        activity.nextButton.setBackgroundResource(R.drawable.btn_end_bg);
                        activity.nextButton.setTag("end");
                    }
                } else {
                    // 通知刷新
                    Intent intent2 = new Intent();
                    intent2.setAction("com.callalio.xueyiwork.student.wrongandfavoritebook");
                    activity.sendBroadcast(intent2);

                    activity.finish();

                }

                break;

            case 10:
                ToastUtil.showToast(activity, activity.getString(R.string.cancel_collect_failure), Toast.LENGTH_SHORT);
                break;

            // Removal from the wrong-question book succeeded. The steps match code 9, except that
            // when the list empties, finish() is called before the broadcast.
            case 11:
                ToastUtil.showToast(activity, activity.getString(R.string.remove_wrong_ques_success), Toast.LENGTH_SHORT);

                // 翻页
                activity.quesList.remove(activity.quesPager.getCurrentItem());

                WrongAndFavoriteBookFragAty.totalCount--; // 错题数量-1

                if (activity.quesList.size() > 0) {
                    // adapter刷新
                    activity.pagerAdapter.notifyDataSetChanged();

                    activity.pageNumText.setText((activity.quesPager.getCurrentItem() + 1) + "/" + activity.quesList.size());

                    // 是最后一道题
                    if (activity.quesPager.getCurrentItem()
                            + 1 == activity.quesList.size()) {

                        // 下一题变成完成图标
                        activity.nextButton.setBackgroundResource(R.drawable.btn_end_bg);
                        activity.nextButton.setTag("end");
                    }
                } else {
                    activity.finish();

                    // 通知刷新
                    Intent intent2 = new Intent();
                    intent2.setAction("com.callalio.xueyiwork.student.wrongandfavoritebook");
                    activity.sendBroadcast(intent2);

                }

                break;

            case 12:
                ToastUtil.showToast(activity, activity.getString(R.string.remove_wrong_ques_failure), Toast.LENGTH_SHORT);
                break;

            // Rebuilds the pager and restarts at the first question. Unlike code 1, it changes the
            // next button only when a single question remains. It writes the date only when
            // homework is set.
            case 14:
                activity.pagerAdapter = new QuesPagerAdapter(activity,
                        activity.getSupportFragmentManager());
                activity.quesPager.setAdapter(activity.pagerAdapter);

                if (activity.quesList.size() == 1) {
                    // 最后一道题
                    // 下一题变成完成图标
                    activity.nextButton.setBackgroundResource(R.drawable.btn_end_bg);
                    activity.nextButton.setTag("end");

                }

                activity.quesIndex = 0;
                if (activity.homework != null) {
                    activity.timeText.setText(activity.homework.getHwstartdate().split(" ")[0]);
                }
                activity.pageNumText.setText((activity.quesIndex + 1) + "/" + activity.quesList.size());

                // quesList must hold at least one question here, because there is no size check
                // before get(0).
                QuesDetail ques2 = activity.quesList.get(activity.quesIndex);
                if (ques2.getParentId() != 0) {
                    activity.splitLayout.setVisibility(View.VISIBLE);
                    // 设置tag，复用webview
                    if (ques2.getParentId() != Integer
                            .parseInt(activity.questionWebView.getTag().toString())) {
                        activity.questionWebView.loadDataWithBaseURL(null, ques2
                                        .getParentQuesBody(), "text/html", "utf-8", null
                        );
                        activity.questionWebView.setTag(ques2
                                .getParentId());

                        activity.parentTypeText.setText(ques2
                                .getParentQuesTypeName());
                    }
                } else {
                    activity.splitLayout.setVisibility(View.GONE);
                }

                activity.quesPager.setCurrentItem(activity.quesIndex);

                activity.loadingLayout.setVisibility(View.GONE);
                break;

            // Same as code 14, except it leaves the date alone.
            case 15:
                activity.pagerAdapter = new QuesPagerAdapter(activity,
                        activity.getSupportFragmentManager());
                activity.quesPager.setAdapter(activity.pagerAdapter);

                if (activity.quesList.size() == 1) {
                    // 最后一道题
                    // 下一题变成完成图标
                    activity.nextButton.setBackgroundResource(R.drawable.btn_end_bg);
                    activity.nextButton.setTag("end");
                }

                // Resetting quesIndex to 0 keeps the counter, parent panel and pager position on
                // the same first question.
                activity.quesIndex = 0;
                activity.pageNumText.setText((activity.quesIndex + 1) + "/" + activity.quesList.size());

                QuesDetail ques3 = activity.quesList.get(activity.quesIndex);
                if (ques3.getParentId() != 0) {
                    activity.splitLayout.setVisibility(View.VISIBLE);
                    // 设置tag，复用webview
                    if (ques3.getParentId() != Integer
                            .parseInt(activity.questionWebView.getTag().toString())) {
                        activity.questionWebView.loadDataWithBaseURL(null, ques3
                                        .getParentQuesBody(), "text/html", "utf-8", null
                        );
                        activity.questionWebView
                                .setTag(ques3.getParentId());

                        activity.parentTypeText.setText(ques3
                                .getParentQuesTypeName());
                    }
                } else {
                    activity.splitLayout.setVisibility(View.GONE);
                }

                activity.quesPager.setCurrentItem(activity.quesIndex);
                activity.loadingLayout.setVisibility(View.GONE);
                break;

            // Rebuilds the pager but keeps quesIndex as it is and scrolls to it. It also
            // re-enables the title's left area.
            case 16:
                activity.pagerAdapter = new QuesPagerAdapter(activity, activity.getSupportFragmentManager());
                activity.quesPager.setAdapter(activity.pagerAdapter);

                activity.titleLeftLayout.setEnabled(true);

                if (activity.quesList.size() == 1) {
                    // 最后一道题
                    // 下一题变成完成图标
                    activity.nextButton
                            .setBackgroundResource(R.drawable.btn_end_bg);
                    activity.nextButton.setTag("end");

                }

                // 时间和页数更改
                activity.timeText
                        .setText(activity.homework.getHwstartdate().split(
                                " ")[0]);
                // Example: quesIndex 3 in a list of 10 shows "4/10". quesIndex must be below the
                // list size, because get(quesIndex) below relies on it.
                activity.pageNumText.setText((activity.quesIndex + 1) + "/"
                        + activity.quesList.size());

                // 滚动至当前题目
                activity.quesPager.setCurrentItem(activity.quesIndex);

                QuesDetail ques4 = activity.quesList.get(activity.quesIndex);
                if (ques4.getParentId() != 0) {
                    activity.splitLayout.setVisibility(View.VISIBLE);
                    // 设置tag，复用webview
                    if (ques4.getParentId() != Integer
                            .parseInt(activity.questionWebView.getTag().toString())) {
                        activity.questionWebView.loadDataWithBaseURL(null, ques4
                                        .getParentQuesBody(), "text/html", "utf-8", null
                        );
                        activity.questionWebView.setTag(ques4
                                .getParentId());

                        activity.parentTypeText.setText(ques4
                                .getParentQuesTypeName());
                    }
                } else {
                    activity.splitLayout.setVisibility(View.GONE);
                }

                activity.loadingLayout.setVisibility(View.GONE);
                break;

            // Network unavailable: only a toast is shown.
            case 17:
                ToastUtil.showToast(activity, activity.getString(R.string.net_dissconnect), Toast.LENGTH_SHORT);

                break;
        }
    }
}
