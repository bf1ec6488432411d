/*
 * Plays a video whose address arrives in the VIDEO_PATH intent extra. A stored preference and the
 * current network type first decide whether to play at once, warn with NetworkTypeDialog, or
 * close. Once playback starts, MediaPlayer info events show or hide the loading bar around
 * buffering, and the activity closes itself when the video completes. It registers with
 * XyApplication on creation, unregisters on destruction, and reports page and session statistics
 * around resume and pause.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.dialog.NetworkTypeDialog;

public class VideoPlayerActivity extends FragmentActivity implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {

    private Context context;

    private VideoView videoView;

    private ProgressBar loadingBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        XyApplication.getInstance().addActivity(this);

        this.context = this;

        setContentView(R.layout.activity_video_player);

        this.initVideoViews();

        // Runs after the views are found, because playVideo uses videoView and may start
        // immediately.
        this.checkNetworkType();
    }

    /**
     * 初始化视图
     */
    private void initVideoViews() {
        this.videoView = (VideoView) this.findViewById(R.id.video_view);
        this.loadingBar = (ProgressBar) this.findViewById(R.id.loading_PB);
    }

    /**
     * 检查网络状态
     */
    private void checkNetworkType() {
        // The preference defaults to true, so the check runs unless it was explicitly turned off;
        // when it is off, playback starts on any network.
        boolean isCheck = PrefsUtil.getBoolean(
                "xueyistudent_isCheckNetType", true);
        if (isCheck) {
            int networkType = NetworkUtil.getNetworkType(this.context);

            // Type 0 closes the screen, 1 plays directly and 2 asks first through the dialog. Any
            // other value leaves the screen open with nothing playing.
            switch (networkType) {
                case 0:
                    this.finish();
                    break;
                case 1:
                    this.playVideo();
                    break;
                case 2:
                    this.showNetworkDialog();
                    break;
            }
        } else {
            this.playVideo();
        }
    }

    /**
     * 显示网络警告对话框
     */
    private void showNetworkDialog() {
        NetworkTypeDialog dialog = new NetworkTypeDialog(this);
        dialog.show(this.getSupportFragmentManager().beginTransaction(),
                "networkType");
    }

    /**
     * 播放视频
     */
    public void playVideo() {
        // Public, so it can be invoked from outside this class. A null or empty path shows a long
        // toast and leaves the screen open.
        String path = this.getIntent().getStringExtra("VIDEO_PATH");
        if (path != null && !path.equals("")) {
            Uri uri = Uri.parse(path);
            this.videoView.setVideoURI(uri);
            // Listeners are attached before start(), so the first info and completion events
            // already reach this activity.
            this.videoView.setMediaController(new MediaController(this));
            this.videoView.setOnInfoListener(this);
            this.videoView.setOnCompletionListener(this);
            this.videoView.requestFocus();
            this.videoView.start();
        } else {
            Toast.makeText(this, this.getString(R.string.video_uri_error),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Rendering start falls through to buffering end: both resume playback and hide the
        // loading bar. Returning true marks every info event as handled.
        switch (what) {
            // 视频开始渲染
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                // 缓冲结束
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                this.videoView.start();
                this.loadingBar.setVisibility(View.GONE);
                break;
            // 缓冲开始
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Only a playing video is paused and given the loading bar; a buffering event
                // while already paused changes nothing.
                if (this.videoView.isPlaying()) {
                    this.videoView.pause();
                    this.loadingBar.setVisibility(View.VISIBLE);
                }
                break;
        }

        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 记录统计信息
        StatisticsHelper.onPageStart(this.getClass().getName());
        StatisticsHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        // 记录统计信息
        StatisticsHelper.onPageEnd(this.getClass().getName());
        StatisticsHelper.onPause(this);
        // Statistics are recorded before super.onPause, the reverse of the order used in onResume.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        XyApplication.getInstance();
        // Removes this activity from the application's list, which it joined in onCreate.
        XyApplication.removeActivity(this);
        super.onDestroy();
    }
}
