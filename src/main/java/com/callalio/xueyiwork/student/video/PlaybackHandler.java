/*
 * Handler for playback UI messages. Code 1 refreshes the seek position and buffer display while
 * the video plays, code 2 toggles the controls, and code 3 seeks to minute 0.
 */
package com.callalio.xueyiwork.student.video;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PlaybackHandler extends Handler {
    final  ActivityVideoOnline activity;

    PlaybackHandler( ActivityVideoOnline activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                if (activity.videoView.isPlaying()) {
                    activity.loadingBar.setVisibility(View.GONE);
                    // A position of 0 means playback has not really started, so the progress
                    // display is left alone.
                    if (activity.videoView.getCurrentPosition() > 0) {
                        activity.seekToMinute( activity.cachedIndex);
                        // whenlong is multiplied by 1000, so it is in seconds. For 600, the reset
                        // fires past 599900 ms, 100 ms before the end.
                        if ( activity.videoView.getCurrentPosition() > activity.currentBean.getWhenlong() * 1000 - 100) {
                             activity.resetProgress();
                        }
                         activity.seekBar.setSecondaryProgress( activity.videoView.getBufferPercentage());
                    }
                }
                break;
            case 2:
                 activity.toggleControls();
                break;
            case 3:
                 activity.seekToMinute(0);
                break;
        }
    }
}
