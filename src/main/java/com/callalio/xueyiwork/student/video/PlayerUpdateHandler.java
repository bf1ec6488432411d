/*
 * Handles two message codes on the thread whose Looper it was created with and ignores any other
 * code. Code 1 refreshes the elapsed time, seek bar progress and buffer level from videoView; code
 * 2 toggles the activity's controls.
 */
package com.callalio.xueyiwork.student.video;

import android.os.Handler;
import android.os.Message;

class PlayerUpdateHandler extends Handler {
    final ActivityVideoOnlineYanQi activity;

    PlayerUpdateHandler(ActivityVideoOnlineYanQi activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1:// update progress
                if (activity.videoView.getCurrentPosition() > 0) {
                    activity.playTimeView
                            .setText(activity.formatTime(activity.videoView.getCurrentPosition()));
                    // Progress is the percentage of duration reached, position*100/duration; e.g.
                    // 30000 ms of a 120000 ms video gives 25.
                    int progress = (int) (activity.videoView.getCurrentPosition() * 100 / activity.videoView
                            .getDuration());
                    activity.seekBar.setProgress(progress);
                    // Within the last 100 ms of the video the time and bar are reset to 00:00 and
                    // zero, overwriting the values just set.
                    if (activity.videoView.getCurrentPosition() > activity.videoView
                            .getDuration() - 100) {
                        activity.playTimeView.setText("00:00");
                        activity.seekBar.setProgress(0);
                    }
                    activity.seekBar.setSecondaryProgress(activity.videoView
                            .getBufferPercentage());
                } else {
                    activity.playTimeView.setText("00:00");
                    activity.seekBar.setProgress(0);
                }
                break;
            case 2:

                activity.toggleControls();

                break;
            default:
                break;
        }
    }

}
