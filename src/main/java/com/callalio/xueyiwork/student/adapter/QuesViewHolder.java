/*
 * Holds a question row's text view and play icon, looked up once per inflated row.
 */
package com.callalio.xueyiwork.student.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class QuesViewHolder {
    TextView contentView;
    ImageView playIcon;
}
