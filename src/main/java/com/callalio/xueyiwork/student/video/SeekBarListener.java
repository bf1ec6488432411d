/*
 * Links the seek bar to the video. Touching the bar cancels the pending hide of the controls,
 * releasing it schedules the hide again after five seconds, and drags by the user seek the video.
 */
package com.callalio.xueyiwork.student.video;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ActivityVideoOnlineYanQi activity;

    SeekBarListener(ActivityVideoOnlineYanQi activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.handler.postDelayed(activity.hideControlsTask, 5000);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.handler.removeCallbacks(activity.hideControlsTask);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        if (fromUser) {
            // Maps the 0 to 100 bar value to milliseconds; e.g. progress 50 on a 120000 ms video
            // seeks to 60000.
            int seekTo = activity.videoView.getDuration() * progress / 100;
            activity.videoView.seekTo(seekTo);
        }
    }

}
