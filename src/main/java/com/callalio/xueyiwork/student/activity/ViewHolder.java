/*
 * Caches the number text and the container of one question grid cell, so recycled cells skip view
 * lookups.
 */
package com.callalio.xueyiwork.student.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 *ViewHolder
 */
class ViewHolder {
    final CorrectSetActivity activity;
    TextView numberView;
    LinearLayout container;

    ViewHolder(CorrectSetActivity activity) {
        this.activity = activity;
    }
}
