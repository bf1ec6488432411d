/*
 * Opens the system wireless settings screen from a dialog button. The dialog itself is not
 * dismissed here.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.DialogInterface;
import android.content.Intent;

class WifiSettingsClickListener implements android.content.DialogInterface.OnClickListener {
  final LoginActivity activity;

  WifiSettingsClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    this.activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
  }
}
