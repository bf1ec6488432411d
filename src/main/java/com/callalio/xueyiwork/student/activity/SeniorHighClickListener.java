/*
 * Dialog choice listener that saves the senior-high level name under xueyistudent_LevelName in
 * preferences and then closes the dialog. JuniorHighClickListener writes the junior-high name to
 * the same key.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.DialogInterface;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.PrefsUtil;

/**
 * 选择高中
 */
class SeniorHighClickListener implements DialogInterface.OnClickListener {

    final MyClassActivity activity;

    SeniorHighClickListener(MyClassActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        PrefsUtil.put("xueyistudent_LevelName",
                activity.getString(R.string.senior_high_school));
        dialog.dismiss();
    }
}
