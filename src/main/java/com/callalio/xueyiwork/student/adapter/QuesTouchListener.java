/*
 * Opens the exercise screen for a touched question. It passes the adapter's fromWhich value, the
 * question's index and the whole question list, which must be Serializable for the cast.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.callalio.xueyiwork.student.activity.NewExerciseBookFragAty;
import com.callalio.xueyiwork.student.api.ClickUtil;
import com.callalio.xueyiwork.student.bean.QuesDetail;

import java.io.Serializable;

class QuesTouchListener implements View.OnTouchListener {
    final QuesListAdapter adapter;
    QuesDetail quesDetail;
    int position;

    public QuesTouchListener(QuesListAdapter adapter, QuesDetail quesDetail, int position) {
        this.adapter = adapter;
        this.quesDetail = quesDetail;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (quesDetail != null) {
            // Only ACTION_UP acts, so one tap opens at most one screen; down and move events are
            // still consumed.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (!ClickUtil.isFastDoubleClick()) {
                        Intent intent = new Intent();
                        intent.setClass(adapter.context, NewExerciseBookFragAty.class);
                        intent.putExtra("FROM_WHICH", adapter.fromWhich);
                        intent.putExtra("quesIndex", position);
                        intent.putExtra("quesList", (Serializable) adapter.quesList);
                        adapter.context.startActivity(intent);
                        // Stops pending image downloads from re-rendering rows of this list.
                        adapter.textUpdatable = false;
                    }
                    break;
                default:
                    break;
            }
        }
        // Always true, so the row consumes every touch, even for a null question.
        return true;
    }
}
