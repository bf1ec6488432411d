/*
 * Holds a TR type row's layout and name view so TRTypeAdapter can reuse them from the row's tag.
 */
package com.callalio.xueyiwork.student.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

class TRTypeViewHolder {
    final TRTypeAdapter adapter;
    RelativeLayout layout;
    TextView nameView;

    TRTypeViewHolder(TRTypeAdapter adapter) {
        this.adapter = adapter;
    }
}
