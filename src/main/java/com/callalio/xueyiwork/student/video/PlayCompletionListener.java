/*
 * When playback ends, resets the player controls to the start: the play icon, a time label of
 * "00:00" and the seek bar at zero.
 */
package com.callalio.xueyiwork.student.video;

import android.media.MediaPlayer;

import com.callalio.xueyiwork.student.R;

class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final ActivityVideoOnlineYanQi activity;

    PlayCompletionListener (ActivityVideoOnlineYanQi activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.playButton.setImageResource(R.drawable.video_btn_down);
        activity.playTimeView.setText("00:00");
        activity.seekBar.setProgress(0);
    }
}
