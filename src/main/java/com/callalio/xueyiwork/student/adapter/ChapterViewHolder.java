package com.callalio.xueyiwork.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one row. The fields are set by the code that creates the holder, and owner is
 * fixed at construction.
 */
public class ChapterViewHolder {
    ImageView arrowView;
    TextView nameView;
    TextView countView;
    ImageView badgeView;
    LinearLayout topLayout;
    LinearLayout bottomLayout;
    ImageView iconView;
    View rootView;
    ImageView statusView;
    ImageView expandView;
    ImageView moreView;
    final HomeworkAdapter owner;

    public ChapterViewHolder(HomeworkAdapter adapter)

    {
        this.owner = adapter;
    }

}
