/*
 * Switches the video view between playing and paused on each click and swaps the button image to
 * match: video_btn_down while paused, video_btn_on while playing.
 */
package com.callalio.xueyiwork.student.video;

import android.view.View;

import com.callalio.xueyiwork.student.R;

class PlayPauseClickListener implements View.OnClickListener {
    final ActivityVideoOnline activity;

    PlayPauseClickListener (ActivityVideoOnline activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.videoView.isPlaying()){
            activity.videoView.pause();
            activity.playButton.setImageResource(R.drawable.video_btn_down);

        } else {
            activity.videoView.start();
            activity.playButton.setImageResource(R.drawable.video_btn_on);
        }

    }
}
