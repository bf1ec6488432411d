/*
 * After the MediaPlayer is prepared, sizes and starts videoView, hides the loading bar, and
 * resumes at lastPosition when it is nonzero. It then schedules the controls to hide after five
 * seconds, shows the total duration, and starts a one-second timer whose task sends progress
 * messages to the activity's handler.
 */
package com.callalio.xueyiwork.student.video;

import android.media.MediaPlayer;
import android.view.View;

import java.util.Timer;

class YanQiPreparedListener implements MediaPlayer.OnPreparedListener {
    final ActivityVideoOnlineYanQi activity;
    Timer progressTimer;

    YanQiPreparedListener(ActivityVideoOnlineYanQi activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.videoView.setVideoWidth(mp.getVideoWidth());
        activity.videoView.setVideoHeight(mp.getVideoHeight());
        activity.videoView.start();
        activity.loadingBar.setVisibility(View.GONE);
        if (activity.lastPosition != 0) {
            activity.videoView.seekTo(activity.lastPosition);
        }
        activity.handler.removeCallbacks(activity.hideControlsTask);
        activity.handler.postDelayed(activity.hideControlsTask, 5000);
        activity.totalTimeView.setText(activity.formatTime(activity.videoView
                .getDuration()));
        // Cancels any earlier Timer so that repeated prepares do not stack up ticking tasks.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        progressTimer = new Timer();
        progressTimer.schedule(new YanQiProgressTimerTask(this), 0, 1000);
    }

}
