/*
 * Holds the title view of one cached document row; DocumentAdapter stores it in the row's tag.
 */
package com.callalio.xueyiwork.student.exercise;

import android.widget.TextView;

public class ViewHolder {

    TextView titleView;

    final DocumentAdapter adapter;

    public ViewHolder(DocumentAdapter adapter){
        this.adapter=adapter;
    }
}
