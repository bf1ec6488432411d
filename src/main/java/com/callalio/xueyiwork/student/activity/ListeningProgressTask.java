/*
 * Background loop that reads the player's position every second while stopRequested is false. It
 * moves the seek bar and posts the mm:ss text to the UI thread.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.SystemClock;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.Logger;

class ListeningProgressTask implements Runnable {
  final ListeningActivity activity;

  ListeningProgressTask(ListeningActivity activity) {
    this.activity = activity;
  }

  // Updates the progress once per second until playback is stopped
  public void run() {
    for(; !this.activity.stopRequested; SystemClock.sleep(1000L)) {
      Logger.printOut(this.activity.getString(R.string.updating));
      int position = this.activity.mediaPlayer.getCurrentPosition();
      // While seeking is set, updates are skipped so the bar does not jump away from where the
      // user is dragging.
      if (!this.activity.seeking) {
        this.activity.progressSeekBar.setProgress(position);
        int totalSeconds = position / 1000;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        this.activity.runOnUiThread(new ListeningProgressUiTask(this, minutes, seconds));
      }
    }

  }
}
