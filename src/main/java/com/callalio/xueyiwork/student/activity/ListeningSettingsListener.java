/*
 * Settings button of the cellular warning raised after the last track. It opens the system
 * settings, or the wireless settings on SDK level 10 and below, then restores the play image on
 * the button and hides the loading indicator.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.callalio.xueyiwork.student.R;

class ListeningSettingsListener implements DialogInterface.OnClickListener {
  final ListeningCompletionListener outer;

  ListeningSettingsListener(ListeningCompletionListener outer) {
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
