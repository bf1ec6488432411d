/*
 * Toggles playback on each click: pauses videoView if it is playing, otherwise starts it, and
 * swaps playButton's image to match. The branch is chosen by isPlaying, so the icon follows the
 * player's real state.
 */
package com.callalio.xueyiwork.student.video;

import android.view.View;

import com.callalio.xueyiwork.student.R;

class PlayPauseClickListener2 implements View.OnClickListener {
    final ActivityVideoOnlineYanQi activity;

    PlayPauseClickListener2(ActivityVideoOnlineYanQi activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.videoView.isPlaying()) {
            activity.videoView.pause();
            activity.playButton.setImageResource(R.drawable.video_btn_down);
        } else {
            activity.videoView.start();
            activity.playButton.setImageResource(R.drawable.video_btn_on);
        }
    }

}
