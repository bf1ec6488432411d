/*
 * Dialog button listener that only closes the dialog it belongs to and makes no other change to
 * the login screen.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.DialogInterface;

class DismissDialogClickListener implements android.content.DialogInterface.OnClickListener {
  final LoginActivity activity;

  DismissDialogClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
