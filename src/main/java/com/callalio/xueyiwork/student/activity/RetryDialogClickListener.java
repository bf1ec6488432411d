package com.callalio.xueyiwork.student.activity;

import android.content.DialogInterface;

class RetryDialogClickListener implements android.content.DialogInterface.OnClickListener {
  final MainFragAty activity;

  RetryDialogClickListener(MainFragAty activity) {
    this.activity = activity;
  }

  /**
   * Retry button. The dialog is closed before loadUserStatus runs.
   */
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    activity.loadUserStatus();
  }
}
