/*
 * Handles touches on a homework row and routes the user according to the homework's state. Every
 * event is consumed, but only ACTION_UP acts, and only after ClickUtil's fast-click check passes.
 * WaitDone and OutofDate open NewExerciseBookFragAty, with FROM_WHICH 0 and 3 respectively.
 * History opens HistoryExerciseBookFragAty. WaitAnswer and UnOpen only show a toast about a time.
 * All screens are started and all toasts shown through the owning adapter's context.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.activity.HistoryExerciseBookFragAty;
import com.callalio.xueyiwork.student.activity.NewExerciseBookFragAty;
import com.callalio.xueyiwork.student.api.ClickUtil;
import com.callalio.xueyiwork.student.api.TextHelper;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.bean.HomeworkBean;

class HomeworkTouchListener implements View.OnTouchListener
{
    HomeworkBean homework;
    final HomeworkAdapter owner;

    public HomeworkTouchListener(HomeworkAdapter owner, HomeworkBean homework)
    {
        this.owner = owner;
        this.homework = homework;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        String openTime;
        // With no homework bound, the touch is swallowed and nothing happens.
        if (this.homework == null) {
            return true;
        }
        // Returning true for every action, including ACTION_DOWN, keeps the later events of the
        // gesture coming here. It also stops the view's own click handling.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_UP:
                // ignore repeated clicks
                if (ClickUtil.isFastClick())
                    return true;

                switch (homework.getState())
                {
                    case WaitDone:
                        Intent intent = new Intent();
                        intent.setClass(this.owner.context, NewExerciseBookFragAty.class);
                        intent.putExtra("FROM_WHICH", 0);
                        intent.putExtra("HomeWorkInfo", this.homework);
                        this.owner.context.startActivity(intent);
                        return true;

                    case WaitAnswer:
                        openTime = this.homework.getActualopentime();
                        // Takes the text before the first space, for example "A" from "A B"; a
                        // value without a space is used whole.
                        String serverDate = homework.getServerdatetime().split(" ")[0];
                        // If the check returns true, the answer-never-open toast is shown;
                        // otherwise the open time is shown. The 1 passed as duration equals
                        // Toast.LENGTH_LONG.
                        if (TextHelper.isVersionGapOverThree(openTime.split(" ")[0], serverDate))
                        {
                            ToastUtil.showToast(owner.context, owner.context.getString(R.string.never_open_answer), 1);
                            return true;
                        }
                        // Drops everything from the last colon, for example "08:30:00" becomes
                        // "08:30". A value with no colon makes substring(0, -1) throw
                        // StringIndexOutOfBoundsException.
                        String openTimeText = openTime.substring(0, openTime.lastIndexOf(":"));
                        ToastUtil.showToast(owner.context, owner.context.getString(R.string.open_answer_time, openTimeText), 1);
                        return true;

                    case OutofDate:
                        Intent outOfDateIntent = new Intent();
                        outOfDateIntent.setClass(owner.context, NewExerciseBookFragAty.class);
                        // Same target and HomeWorkInfo extra as WaitDone; only the FROM_WHICH
                        // value 3 tells the two cases apart.
                        outOfDateIntent.putExtra("FROM_WHICH", 3);
                        outOfDateIntent.putExtra("HomeWorkInfo", homework);
                        owner.context.startActivity(outOfDateIntent);
                        return true;

                    case History:
                        Intent historyIntent = new Intent();
                        historyIntent.setClass(owner.context, HistoryExerciseBookFragAty.class);
                        historyIntent.putExtra("HomeWorkInfo", homework);
                        owner.context.startActivity(historyIntent);
                        return true;

                    case UnOpen:
                        // The start time is truncated at the last colon, the same way as the
                        // answer open time.
                        openTime = homework.getHwstartdate();
                        ToastUtil.showToast(owner.context, owner.context.getString(R.string.homework_start_time, openTime.substring(0, openTime.lastIndexOf(":"))), 1);
                        return true;

                    // Other states are consumed without any action.
                    default:
                        return true;
                }

            default:
                return true;
        }
    }

}
