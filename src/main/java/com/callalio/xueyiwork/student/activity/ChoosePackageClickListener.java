/*
 * Click handler for the upgrade dialog's button: it opens the package-type screen from the history
 * exercise activity, then dismisses the dialog it was built with.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Intent;
import android.view.View;

import com.callalio.xueyiwork.student.customize.UpgradeDialog;

class ChoosePackageClickListener implements View.OnClickListener {
  final UpgradeDialog dialog;
  final HistoryExerciseBookFragAty activity;

  ChoosePackageClickListener(HistoryExerciseBookFragAty activity, UpgradeDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  public void onClick(View view) {
    Intent intent = new Intent(this.activity.context, ChoosePackageTypeActivity.class);
    this.activity.startActivity(intent);
    this.dialog.dismiss();
  }
}
