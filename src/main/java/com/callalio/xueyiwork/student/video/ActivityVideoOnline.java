/*
 * Plays a video made of numbered clips, one clip at a time. A clip is downloaded into videoPath
 * under a name built from its clip id and the video id, and a message on handler carries that file
 * onward; startPlayback then hands a decrypted path to the view. The three index fields track
 * which clip plays, which one is wanted next and which one is downloading, and the listeners set
 * in onCreate move between them. A database record tells whether the clips are already stored
 * locally, and onDestroy stops playback and deletes every decrypted clip.
 */
package com.callalio.xueyiwork.student.video;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.bean.ShiPinBean;
import com.callalio.xueyiwork.student.bean.ShiPinBean.ChildvideoEntity;
import com.callalio.xueyiwork.student.database.DatabaseHelper;

import java.io.File;
import java.util.List;

/**
 * 在线播放视频：视频按片段(约一分钟一段)下载到 videoPath，解密到 cacheDir 后逐段播放。
 * 由 VideoTreeAdapter 启动，参数 "videoPath"、"mShiPinBeans"。
 */
public class ActivityVideoOnline extends OnlinePlayerBase {
    String logTag = "ActivityVideoOnline";

    /**
     * Two handlers: uiHandler runs the delayed hiding of the control bars, and handler receives
     * clip-file messages. onDestroy clears both.
     */
    Handler uiHandler = new PlaybackHandler(this);
    Handler handler = new VideoMessageHandler(this);
    Runnable hideControlsTask = new VideoTaskRunnable(this);

    ShiPinBean currentBean; // 要播放的视频
    ShiPinBean localBean; // 数据库里本地(TF卡)视频的记录
    List<ChildvideoEntity> childVideos;
    DatabaseHelper recordStore;

    /**
     * These are all indices into childVideos and can differ; for example, clip 2 can be
     * downloading while clip 1 plays.
     */
    int cachedIndex = 0; // 正在播放的片段
    int playIndex = 0; // 要播放/下载的片段
    int downloadingIndex = 0; // 正在下载的片段
    long seekPositionMs; // 拖动到的位置(毫秒)

    String videoPath; // 加密片段的下载目录
    String cacheDir; // 解密后片段的目录
    /**
     * Stays empty unless the record says the clips are local; in that case it is the parent folder
     * of the first local clip file.
     */
    String localDownloadDir = ""; // 本地视频片段所在目录
    boolean canSeek = false;
    boolean isPlaying = false;
    boolean hasLocalRecord = false;
    boolean isTap = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindPlayerViews();
        // The trailing slash lets clip file names be appended directly.
        cacheDir = getCacheDir().getPath() + "/video/";
        new File(cacheDir).mkdirs();

        Bundle bundle = getIntent().getExtras();
        videoPath = bundle.getString("videoPath");
        List<ShiPinBean> beans = bundle.getParcelableArrayList("mShiPinBeans");
        // Only the first bean of the passed list is played. An empty list, or missing extras,
        // throws here.
        currentBean = beans.get(0);
        childVideos = currentBean.getChildvideo();

        recordStore = DatabaseHelper.getInstance(this);
        // Whether the video is local is decided by the first clip's name alone.
        hasLocalRecord = recordStore.isVideoLocalByName(childVideos.get(0).getVideoChileName());
        localBean = recordStore.getVideoBean(currentBean.getVideoId());
        // Because of the short-circuit, localBean is only read when a local record was found.
        if (hasLocalRecord && localBean.getChildvideo().size() > 0) {
            localDownloadDir = new File(localBean.getChildvideo().get(0).getVideoFileName()).getParent();
        }

        ((TextView) findViewById(R.id.video_title_TV)).setText(childVideos.get(0).getVideoChileName());
        // getWhenlong is in seconds, so multiplying by 1000 gives the milliseconds that
        // seekToMinute also uses for the total length.
        totalTimeView.setText(TimeFormatUtil.formatTime(currentBean.getWhenlong() * 1000));
        videoView.setOnPreparedListener(new OnlinePreparedListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnErrorListener(new PlaybackErrorListener(this));
        videoView.setOnTouchListener(new VideoTouchListener(this));
        playButton.setOnClickListener(new PlayPauseClickListener(this));
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));

        // 第一段已下载就直接解密播放，否则先下载
        loadingBar.setVisibility(View.VISIBLE);
        // Looks for an already downloaded first clip under the same name that downloadSegment
        // saves to, so a repeat visit skips the download.
        File first = DownloadManager.buildVideoFile(videoPath, getClipIdAt(0), currentBean.getVideoId() + "");
        if (first.exists()) {
            // Message 1 carries the existing File as obj; loadingBar stays visible.
            handler.obtainMessage(1, first).sendToTarget();
        } else {
            downloadSegment(0, true);
        }
    }

    /** 片段 index 的 id */
    int getClipIdAt(int index) {
        // Throws IndexOutOfBoundsException for an index at or past childVideos.size().
        return childVideos.get(index).getId();
    }

    /** 下载片段 index，isFirst 为开头的第一段 */
    void downloadSegment(int index, boolean isFirst) {
        // Set before the request is made, so downloadingIndex already names this clip while it is
        // in flight.
        downloadingIndex = index;
        // Passes the clip's URL, videoPath and the file name built from the clip id and video id,
        // together with a DownloadCallback2 that carries index and isFirst.
        cn.a.a.a.g.a(this).a(childVideos.get(index).getUrl(), videoPath,
                DownloadManager.buildVideoFileName(getClipIdAt(index), currentBean.getVideoId() + ""),
                new DownloadCallback2(this, index, isFirst));
    }

    /** 播放解密后的片段 */
    void startPlayback(String path) {
        isPlaying = true;
        // Setting the path starts preparation, and the OnPreparedListener set in onCreate is
        // called once the clip is ready.
        videoView.setVideoPath(path);
        playButton.setImageResource(R.drawable.video_btn_on);
    }

    /** 本地视频里片段 index 的文件，没有时为 null */
    File findLocalVideoFile(int index) {
        // The bounds check comes first, so a local record with fewer clips than the online list
        // returns null instead of throwing.
        if (index >= localBean.getChildvideo().size()) {
            return null;
        }
        File file = new File(localBean.getChildvideo().get(index).getVideoFileName());
        // Also null when the recorded file no longer exists on disk.
        return file.exists() ? file : null;
    }

    /** 按片段 minute(一段一分钟)加当前片段内的位置显示进度 */
    void seekToMinute(int minute) {
        // minute is a clip index, at one clip per minute. Minute 2 at 15000 ms into the clip gives
        // 2 × 60000 + 15000 = 135000 ms.
        long position = minute * 60 * 1000L + videoView.getCurrentPosition();
        playTimeView.setText(TimeFormatUtil.formatTime(position));
        // Progress is a percentage of the total length: 135000 ms of a 300-second video gives
        // 135000 × 100 / 300000 = 45. A total length of 0 makes this division throw.
        seekBar.setProgress((int) (position * 100 / (currentBean.getWhenlong() * 1000L)));
    }

    void resetProgress() {
        // Sets the time text and progress directly instead of going through seekToMinute.
        playTimeView.setText("00:00");
        seekBar.setProgress(0);
    }

    /** 加载失败：询问删除该片段重新下载，或退出 */
    void retryLoad() {
        loadingBar.setVisibility(View.GONE);
        // The loading bar is hidden first so it does not spin behind the dialog, and the dialog
        // cannot be cancelled, so the user must choose reload or exit.
        new AlertDialog.Builder(this)
                .setMessage("视频加载失败，是否重新加载？")
                .setPositiveButton("重新加载", new DeleteConfirmListener(this))
                .setNegativeButton("退出", new ExitDialogListener(this))
                .setCancelable(false)
                .show();
    }

    /** 显示或隐藏上下控制栏，显示 5 秒后自动隐藏 */
    void toggleControls() {
        if (topLayout.getVisibility() == View.VISIBLE) {
            // Each bar fades out over 300 ms. An AlphaAnimation does not change visibility by
            // itself, so the listeners attached here hide the bars when the fades end.
            Animation hideTop = new AlphaAnimation(1.0F, 0.0F);
            hideTop.setDuration(300);
            hideTop.setAnimationListener(new HideBottomBarAnimListener(this));
            topLayout.startAnimation(hideTop);
            Animation hideBottom = new AlphaAnimation(1.0F, 0.0F);
            hideBottom.setDuration(300);
            hideBottom.setAnimationListener(new HideTopBarAnimListener(this));
            bottomLayout.startAnimation(hideBottom);
        } else {
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            // Any pending hide is removed before the new one is posted, which restarts the
            // 5-second timer instead of stacking two hides.
            uiHandler.removeCallbacks(hideControlsTask);
            uiHandler.postDelayed(hideControlsTask, 5000);
        }
    }

    void releaseResources() {
        // isPlaying is cleared before the view stops, so any check of the flag already sees
        // playback as stopped.
        isPlaying = false;
        videoView.stopPlayback();
    }

    /** 删除解密出来的片段 */
    void clearCacheFiles() {
        // listFiles returns null when the folder is missing or unreadable, hence the null check.
        File[] files = new File(cacheDir).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only the decrypted copies in cacheDir are deleted; the downloaded clips in
                // videoPath are left in place.
                file.delete();
            }
        }
    }

    void decreaseBrightness(float distance) {
        // distance is in pixels; negating it makes the shared brightness routine lower the level.
        changeBrightness(-distance);
    }

    void increaseBrightness(float distance) {
        changeBrightness(distance);
    }

    @Override
    protected void onDestroy() {
        // Queued hides and clip messages are dropped before playback stops, so none of them
        // reaches the activity after it is destroyed.
        uiHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        releaseResources();
        clearCacheFiles();
        super.onDestroy();
    }
}
