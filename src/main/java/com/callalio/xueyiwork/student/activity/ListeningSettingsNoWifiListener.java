/*
 * Settings button for a Wi-Fi warning bound to the listening activity itself. It opens the system
 * settings, or the wireless settings on SDK level 10 and below, resets the button to its play
 * image and hides the loading indicator.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.callalio.xueyiwork.student.R;

class ListeningSettingsNoWifiListener implements DialogInterface.OnClickListener {
  final ListeningActivity activity;

  ListeningSettingsNoWifiListener(ListeningActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    if (Build.VERSION.SDK_INT > 10) {
      this.activity.context.startActivity(new Intent("android.settings.SETTINGS"));
    } else {
      this.activity.context.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
    }

    this.activity.playPauseButton.setBackgroundResource(R.drawable.btn_play_voice_bg);
    this.activity.hideLoading();
  }
}
