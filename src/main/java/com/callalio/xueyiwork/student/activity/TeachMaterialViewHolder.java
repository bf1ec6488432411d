/*
 * Holds the title view of one spinner row, so TeachMaterialSpinnerAdapter can refill recycled rows
 * without another lookup.
 */
package com.callalio.xueyiwork.student.activity;

import android.widget.TextView;

class TeachMaterialViewHolder {
    TextView titleView;

    final ManualChooseActivity outerActivity;

    TeachMaterialViewHolder(ManualChooseActivity activity) {
        outerActivity = activity;
    }
}
