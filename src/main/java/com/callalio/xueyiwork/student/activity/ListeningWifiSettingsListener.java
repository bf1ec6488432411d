/*
 * Settings button of the cellular warning raised when advancing to a mid-list track. It opens the
 * system settings, or the wireless settings on SDK level 10 and below, then shows the play image
 * again and hides the loading indicator that was shown before the track change.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.callalio.xueyiwork.student.R;

class ListeningWifiSettingsListener implements DialogInterface.OnClickListener {
  final ListeningCompletionListener outer;

  ListeningWifiSettingsListener(ListeningCompletionListener outer) {
    this.outer = outer;
  }

  public void onClick(DialogInterface dialog, int which) {
    if (Build.VERSION.SDK_INT > 10) {
      this.outer.activity.context.startActivity(new Intent("android.settings.SETTINGS"));
    } else {
      this.outer.activity.context.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
    }

    this.outer.activity.playPauseButton.setBackgroundResource(R.drawable.btn_play_voice_bg);
    this.outer.activity.hideLoading();
  }
}
