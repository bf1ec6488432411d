/*
 * Click listener that dismisses the UpgradeDialog it was given when its view is tapped, and holds
 * the HistoryExerciseBookFragAty alongside it.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.View;

import com.callalio.xueyiwork.student.customize.UpgradeDialog;

class DismissClickListener implements View.OnClickListener {
    final HistoryExerciseBookFragAty activity;
    final UpgradeDialog dialog;

    DismissClickListener(HistoryExerciseBookFragAty activity, UpgradeDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
