/*
 * Completion listener that moves playback to the next segment when one finishes. It decrypts the
 * next downloaded segment into the cache and plays it. Failing that, it tries a copy from the
 * local record; otherwise it deletes the stored download, clears its downloaded flag and fetches
 * it again. After the last segment it releases the player, resets progress and clears the cached
 * files.
 */
package com.callalio.xueyiwork.student.video;

import android.media.MediaPlayer;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.Logger;

import java.io.File;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final ActivityVideoOnline activity;

    VideoCompletionListener(ActivityVideoOnline activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        activity.isPlaying = true;
        // cachedIndex is advanced before any lookup, so every branch below works on the segment
        // after the one that just ended.
        if (activity.cachedIndex < activity.childVideos.size() - 1) {
            activity.cachedIndex++;
            String filename = DownloadManager.buildVideoFileName( activity.childVideos.get( activity.cachedIndex).getId(),  activity.currentBean.getVideoId() + "");
            // A missing source file makes the open inside decryptFile throw, which yields false
            // and sends control to the fallbacks below.
            boolean result = VideoFileCrypto.decryptFile( activity.videoPath + "/" + filename,  activity.cacheDir + filename,  activity.currentBean.getVideoId(), activity.childVideos.get( activity.cachedIndex).getId());
            if (result) {
                Logger.logInfo("拖动", "854");
                activity.startPlayback( activity.cacheDir + filename);
            } else if( activity.hasLocalRecord && !"".equals( activity.localDownloadDir) && activity.findLocalVideoFile( activity.cachedIndex) != null){
                //本地已有同名的视频文件
                File decryptSourceFile = activity.findLocalVideoFile( activity.cachedIndex);
                if (decryptSourceFile != null && VideoFileCrypto.decryptFile(decryptSourceFile.getPath(),  activity.cacheDir + decryptSourceFile.getName(),  activity.localBean.getVideoId(),  activity.localBean.getChildvideo().get( activity.cachedIndex ).getId())) {
                    activity.startPlayback( activity.cacheDir +  decryptSourceFile.getName());
                } else {
                    //解密失败，删除该片段文件后重新下载
                    activity.playIndex =  activity.cachedIndex;
                    int clipId =  activity.getClipIdAt ( activity.playIndex);
                    File downFile = DownloadManager.buildVideoFile ( activity.videoPath, clipId, activity.currentBean.getVideoId() + "");
                    // The stored file that failed to decrypt is removed, and the record stops
                    // marking that segment as downloaded.
                    if (downFile.exists()) {
                        Logger.logError("删除文件", "-0000004");
                        downFile.delete();
                        activity.recordStore.updateVideoDownloadState( activity.currentBean.getVideoId(),  activity.currentBean.getChildvideo().get( activity.playIndex).getId(), false);
                    }
                     activity.downloadSegment( activity.playIndex, false);
                }
            } else {
                // Same recovery as above, used when the local record offers no copy to try.
                activity.playIndex =  activity.cachedIndex;
                int clipId =  activity.getClipIdAt ( activity.playIndex);
                File downFile = DownloadManager.buildVideoFile ( activity.videoPath, clipId, activity.currentBean.getVideoId() + "");
                if (downFile.exists()) {
                    Logger.logError("删除文件", "-0000004");
                    downFile.delete();
                    activity.recordStore.updateVideoDownloadState( activity.currentBean.getVideoId(),  activity.currentBean.getChildvideo().get( activity.playIndex).getId(), false);
                }
                activity.downloadSegment( activity.playIndex, false);
            }
        } else {
            // Last segment finished. The steps run in order: release, reset the progress display,
            // show the stopped icon, then delete the cached decrypted files.
            activity.releaseResources();
            activity.resetProgress();
            activity.playButton.setImageResource(R.drawable.video_btn_down);
            activity.clearCacheFiles();
        }
    }
}
