/*
 * Keeps the title, count, layout and icon views of one WeakSpotCollectActivity row, so a recycled
 * row can reuse them without looking them up again.
 */
package com.callalio.xueyiwork.student.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class WeakSpotViewHolder {
    final WeakSpotCollectActivity activity;
    TextView titleView;
    TextView countView;
    RelativeLayout layout;
    ImageView iconView;

    WeakSpotViewHolder(WeakSpotCollectActivity activity) {
        this.activity = activity;
    }
}
