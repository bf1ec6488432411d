/*
 * Holds one favorite row's title, time and intro text views, looked up once per inflated view.
 */
package com.callalio.xueyiwork.student.adapter;

import android.widget.TextView;

class ArticleViewHolder {
    TextView titleView;
    TextView timeView;
    TextView introView;
}
