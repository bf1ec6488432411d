/*
 * Holds the layout and name views of one inflated homework row, so ManualHomeworkAdapter can reuse
 * them through the view tag.
 */
package com.callalio.xueyiwork.student.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

class HomeworkViewHolder {
    RelativeLayout layout;
    TextView nameView;

    final ManualChooseActivity outerActivity;

    HomeworkViewHolder(ManualChooseActivity activity) {
        outerActivity = activity;
    }
}
