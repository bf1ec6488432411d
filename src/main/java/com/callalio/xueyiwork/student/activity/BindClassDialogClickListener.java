/*
 * Handles the bind-class dialog's button by closing the dialog and opening
 * RegisterBindClassActivity.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.DialogInterface;
import android.content.Intent;

class BindClassDialogClickListener implements android.content.DialogInterface.OnClickListener {
  final MainFragAty activity;

  BindClassDialogClickListener(MainFragAty activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    Intent intent = new Intent(activity, RegisterBindClassActivity.class);
    // The extra FROM_WHICH is set to the fixed text MainFragAty, which names the screen that
    // launched the bind screen.
    intent.putExtra("FROM_WHICH", "MainFragAty");
    activity.startActivity(intent);
  }
}
