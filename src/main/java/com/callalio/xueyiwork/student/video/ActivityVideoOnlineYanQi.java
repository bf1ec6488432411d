/*
 * Plays one whole video, from a URL or a local path given as "videoPath", with no splitting into
 * clips. The swipe methods turn gesture distances into a brightness change or a seek. onPause
 * saves the position and pauses playback, and onDestroy clears the handler and stops the view.
 */
package com.callalio.xueyiwork.student.video;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.callalio.xueyiwork.student.R;

/**
 * 播放一个完整的视频(网络地址或本地路径)，参数 "videoPath"
 */
public class ActivityVideoOnlineYanQi extends OnlinePlayerBase {
    /**
     * A single handler both runs the delayed hideControlsTask and serves the player's updates;
     * onDestroy clears everything queued on it.
     */
    Handler handler = new PlayerUpdateHandler(this);
    Runnable hideControlsTask = new ProgressResetRunnable(this);

    int lastPosition = 0; // 离开页面时播放到的位置(毫秒)
    String videoUrl;
    String videoPath;
    boolean isTap = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindPlayerViews();

        videoView.setOnPreparedListener(new YanQiPreparedListener(this));
        videoView.setOnCompletionListener(new PlayCompletionListener(this));
        videoView.setOnErrorListener(new PlayErrorListener(this));
        videoView.setOnTouchListener(new YanQiTouchListener(this));
        playButton.setOnClickListener(new PlayPauseClickListener2(this));
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        videoPath = getIntent().getStringExtra("videoPath");
        playVideo(videoPath);
    }

    String formatTime(long time) {
        return TimeFormatUtil.formatTime(time);
    }

    void playVideo(String path) {
        // The loading bar is shown while the view prepares the new source.
        loadingBar.setVisibility(View.VISIBLE);
        videoView.setVideoPath(path);
        playButton.setImageResource(R.drawable.video_btn_on);
    }

    /** 显示或隐藏上下控制栏，显示 5 秒后自动隐藏 */
    void toggleControls() {
        if (topLayout.getVisibility() == View.VISIBLE) {
            Animation hideTop = new AlphaAnimation(1.0F, 0.0F);
            hideTop.setDuration(300);
            hideTop.setAnimationListener(new HideLeftPanelAnimationListener(this));
            topLayout.startAnimation(hideTop);
            Animation hideBottom = new AlphaAnimation(1.0F, 0.0F);
            hideBottom.setDuration(300);
            hideBottom.setAnimationListener(new HideRightPanelAnimationListener(this));
            bottomLayout.startAnimation(hideBottom);
        } else {
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            // Any pending hide is removed before the new one is posted, which restarts the
            // 5-second timer.
            handler.removeCallbacks(hideControlsTask);
            handler.postDelayed(hideControlsTask, 5000);
        }
    }

    /** 左半屏下滑：调暗 */
    void onLeftSideSwipeDown(float distance) {
        changeBrightness(-distance);
    }

    /** 左半屏上滑：调亮 */
    void onLeftSideSwipeUp(float distance) {
        changeBrightness(distance);
    }

    /** 右滑：快进，滑过整屏宽度为整个视频长度 */
    void onSwipeRight(float distance) {
        // Swipe distance is scaled by the screen width: on a 1080 px screen, a 270 px swipe in a
        // 600000 ms video jumps 270 × 600000 / 1080 = 150000 ms. The product is computed as a
        // float, so it cannot overflow int before the cast.
        videoView.seekTo(videoView.getCurrentPosition() + (int) (distance * videoView.getDuration() / screenWidth));
    }

    /** 左滑：快退 */
    void onSwipeLeft(float distance) {
        // Clamped at 0, so a long back-swipe lands at the start of the video.
        videoView.seekTo(Math.max(0, videoView.getCurrentPosition() - (int) (distance * videoView.getDuration() / screenWidth)));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is read before pausing, while the view still reports where playback was.
        lastPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
        super.onDestroy();
    }
}
