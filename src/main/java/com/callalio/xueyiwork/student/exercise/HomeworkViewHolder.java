/*
 * Holds a row's title view, stored as the row's tag, so cached rows are rebound without another
 * lookup.
 */
package com.callalio.xueyiwork.student.exercise;

import android.widget.TextView;

public class HomeworkViewHolder {
    TextView titleView;
    final HomeworkListAdapter adapter;

    public HomeworkViewHolder(HomeworkListAdapter adapter) {
        this.adapter=adapter;
    }
}
