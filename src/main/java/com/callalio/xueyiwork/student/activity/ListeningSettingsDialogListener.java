/*
 * Dialog button that opens the system settings screen, or the wireless settings on SDK level 10
 * and below, then hides the listening activity's loading indicator. It leaves the play button
 * image unchanged.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

class ListeningSettingsDialogListener implements DialogInterface.OnClickListener {
  final ListeningActivity activity;

  ListeningSettingsDialogListener(ListeningActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    if (Build.VERSION.SDK_INT > 10) {
      this.activity.context.startActivity(new Intent("android.settings.SETTINGS"));
    } else {
      this.activity.context.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
    }

    this.activity.hideLoading();
  }
}
