/*
 * Holds the row container and subject title that TeachMaterialAdapter.getView fills; each call
 * creates a new one.
 */
package com.callalio.xueyiwork.student.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

class TeachMaterialViewHolder2 {
    LinearLayout rowLayout;
    TextView nameView;

    final MyTeachMaterialActivity activity;

    TeachMaterialViewHolder2(MyTeachMaterialActivity myTeachMaterialActivity) {
        this.activity = myTeachMaterialActivity;
    }
}
