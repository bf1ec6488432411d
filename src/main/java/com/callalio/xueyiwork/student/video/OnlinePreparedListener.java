/*
 * Once the MediaPlayer is prepared, passes the video size to the activity's videoView and starts
 * playback. It then schedules the controls to hide after five seconds, shows the total length, and
 * starts a once-per-second timer whose task posts progress updates to uiHandler.
 */
package com.callalio.xueyiwork.student.video;

import android.media.MediaPlayer;

import java.util.Timer;

class OnlinePreparedListener implements MediaPlayer.OnPreparedListener {
    final ActivityVideoOnline activity;
    Timer progressTimer;

    OnlinePreparedListener(ActivityVideoOnline activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.videoView.setVideoWidth(mp.getVideoWidth());
        activity.videoView.setVideoHeight(mp.getVideoHeight());
        // A nonzero cachedIndex sends message 1 to uiHandler right away, before playback starts.
        if (activity.cachedIndex != 0) {
            activity.uiHandler.sendEmptyMessage(1);
        }
        activity.videoView.start();
        activity.uiHandler.removeCallbacks(activity.hideControlsTask);
        activity.uiHandler.postDelayed(activity.hideControlsTask, 5000);
        // The bean's length is multiplied by 1000 before formatting, e.g. 90 becomes 90000.
        activity.totalTimeView.setText(TimeFormatUtil.formatTime(activity.currentBean.getWhenlong() * 1000));
        // Cancelling the earlier Timer first keeps a second prepare from leaving two timers
        // ticking at once.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        progressTimer = new Timer();
        progressTimer.schedule(new OnlinePrepareTimerTask(this), 0, 1000);
    }

}
