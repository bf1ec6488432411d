/*
 * Seek bar listener that treats each whole minute of the video as one segment index. While the
 * user drags, it pauses, records the target time and shows it. On release it turns that time into
 * an index, seeks there and plays the segment from the first source that works: a downloaded file
 * in videoPath, a file from the local record, or a new download. Separately, once progress passes
 * 3 it prefetches the next segment, once per canSeek arming.
 */
package com.callalio.xueyiwork.student.video;

import android.view.View;
import android.widget.SeekBar;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.FileUtil;
import com.callalio.xueyiwork.student.api.Logger;

import java.io.File;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ActivityVideoOnline activity;

    ProgressSeekListener( ActivityVideoOnline activity) {
        this.activity = activity;
    }

    /**
     * 手指离开控制栏的处理方法
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Re-arms the five-second auto-hide that onStartTrackingTouch cancelled.
        activity.uiHandler.postDelayed(activity.hideControlsTask, 5000);
        activity.loadingBar.setVisibility(View.VISIBLE);
        // The whole-minute count becomes the segment index. For example, seekPositionMs 125000
        // gives "02", so index 2.
        String minute=TimeFormatUtil.formatMinutes(activity.seekPositionMs);
        activity.playIndex=Integer.parseInt(minute);
        // Dragging to the very end yields an index equal to the segment count, which is pulled
        // back to the last segment.
        if(activity.childVideos.size()==activity.playIndex){
            activity.playIndex--;
        }
        Logger.logError(" Integer.parseInt(minute)"," Integer.parseInt(minute)"+Integer.parseInt(minute));
        // Both indices are moved together, so completion handling continues from the segment just
        // seeked to.
        activity.cachedIndex = activity.playIndex;
        activity.seekToMinute(activity.playIndex);
        Logger.logInfo(activity.logTag, "停止拖拽");
        //切换为播放状态
        activity.playButton.setImageResource(R.drawable.video_btn_on);
        activity.isPlaying = true;
        //拖拽完成以后读取新位置的视频文件
        String filename = activity.childVideos.get(activity.cachedIndex).getVideoFileName();
        String fname = activity.videoPath + "/" + filename;
        // decryptFile returns true at once if the cache copy already exists, so repeated seeks to
        // the same segment skip decryption.
        if (FileUtil.localFileExists(fname)) {
            boolean result = VideoFileCrypto.decryptFile(fname, activity.cacheDir + filename, activity.currentBean.getVideoId(),  activity.childVideos.get(activity.cachedIndex).getId());
            if (result) {
                Logger.logInfo("拖动", "360");
                Logger.logInfo("dev 停止拖动 本地有视频", "视频复制到内存成功 开始播放" + filename);
                activity.startPlayback( activity.cacheDir + filename);
            }else {
                activity.isPlaying = true;
                activity.retryLoad();//重新加载
            }
        } else if( activity.hasLocalRecord && !"".equals( activity.localDownloadDir) && activity.findLocalVideoFile( activity.cachedIndex) != null){
            //本地已有同名的视频文件
            File decryptSourceFile = activity.findLocalVideoFile( activity.cachedIndex);
            // A file found through the local record is decrypted with localBean's video and
            // segment ids rather than currentBean's.
            if (decryptSourceFile != null && VideoFileCrypto.decryptFile(decryptSourceFile.getPath(),  activity.cacheDir + decryptSourceFile.getName(),  activity.localBean.getVideoId(),  activity.localBean.getChildvideo().get( activity.cachedIndex ).getId())) {
                activity.startPlayback( activity.cacheDir +  decryptSourceFile.getName());
            } else {
                activity.isPlaying = true;
                activity.retryLoad();//重新加载
            }
        } else {//没有这个视频片段，需要去下载
            // Neither the download folder nor the local record has the segment, so it is fetched.
            activity.isPlaying = true;
            activity.downloadSegment( activity.playIndex, false);
        }
    }

    /**
     * 手指按住控制栏的处理方法
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Logger.logInfo(activity.logTag, "开始拖拽");
        // Stops the pending auto-hide so the controls stay visible while dragging.
        activity.uiHandler.removeCallbacks(activity.hideControlsTask);
    }

    /**
     * 进度变化的监听方法
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
        // canSeek works as a one-shot latch. It is cleared here, and DownloadCallback2 sets it
        // again when a download completes, so one prefetch runs per arming.
        if (seekBar.getProgress() > 3 && activity.canSeek) {
            activity.canSeek = false;
            // Advances to the next segment but never past the last. Prefetched segments are only
            // decrypted into the cache or downloaded, never played here.
            if (activity.playIndex < activity.childVideos.size() - 1) {
                activity.playIndex++;
            }
            if (activity.playIndex < activity.childVideos.size()) {
                String filename = activity.childVideos.get(activity.playIndex).getVideoFileName();
                String fname = activity.videoPath + "/" + filename;
                if (FileUtil.localFileExists(fname)) {
                    boolean result = VideoFileCrypto.decryptFile(fname, activity.cacheDir + filename, activity.currentBean.getVideoId(),  activity.childVideos.get(activity.playIndex).getId());
                    if (!result) {
                        Logger.logInfo("拖动", "398");
                        activity.retryLoad();
                    }
                } else if( activity.hasLocalRecord && !"".equals( activity.localDownloadDir) && activity.findLocalVideoFile( activity.playIndex) != null){
                    //本地已有同名的视频文件
                    File decryptSourceFile = activity.findLocalVideoFile( activity.playIndex);
                    if (decryptSourceFile == null || !VideoFileCrypto.decryptFile(decryptSourceFile.getPath(),  activity.cacheDir + decryptSourceFile.getName(),  activity.localBean.getVideoId(),  activity.localBean.getChildvideo().get( activity.playIndex ).getId())) {
                        activity.retryLoad();//重新加载
                    }
                } else {
                    activity.downloadSegment( activity.playIndex, false);
                }
            }
        }
        if (fromuser) {
            activity.videoView.pause();
            activity.loadingBar.setVisibility(View.VISIBLE);
            // Treats progress as a percentage of the whole video. whenlong 600 and progress 25
            // give 150000 ms, shown as "02:30".
            activity.seekPositionMs = activity.currentBean.getWhenlong() * 1000 * progress / 100;//记录拖动的位置
            activity.playTimeView.setText(TimeFormatUtil.formatTime(activity.seekPositionMs));
        }
    }
}
