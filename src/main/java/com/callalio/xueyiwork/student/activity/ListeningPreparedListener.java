/*
 * Starts the media player once it is prepared, sets the seek bar's maximum to the track duration
 * and shows the total time as mm:ss.
 */
package com.callalio.xueyiwork.student.activity;

import android.media.MediaPlayer;

class ListeningPreparedListener implements MediaPlayer.OnPreparedListener {
  final boolean autoPlay;
  final ListeningActivity activity;

  ListeningPreparedListener(ListeningActivity activity, boolean autoPlay) {
    this.activity = activity;
    this.autoPlay = autoPlay;
  }

  public void onPrepared(MediaPlayer player) {
    this.activity.hideLoading();
    // The callback can arrive after the activity has cleared its player, in which case nothing is
    // done.
    if (this.activity.mediaPlayer != null) {
      this.activity.mediaPlayer.start();
      int duration = this.activity.mediaPlayer.getDuration();
      this.activity.progressSeekBar.setMax(duration);
      // The duration is in milliseconds; for example 185000 gives 185 seconds, which is 3 minutes
      // and 5 seconds, shown as 03:05.
      int totalSeconds = duration / 1000;
      int part = totalSeconds / 60;
      String minutesText;
      if (part < 10) {
        minutesText = "0" + part;
      } else {
        minutesText = "" + part;
      }

      part = totalSeconds % 60;
      String secondsText;
      if (part < 10) {
        secondsText = "0" + part;
      } else {
        secondsText = "" + part;
      }

      this.activity.totalTimeText.setText(minutesText + ":" + secondsText);
      // Only auto-play clears stopRequested and starts the once-per-second progress updater.
      if (this.autoPlay) {
        this.activity.stopRequested = false;
        (new Thread(new ListeningProgressTask(this.activity))).start();
      }

      this.activity.playState = 1;
    }

  }
}
