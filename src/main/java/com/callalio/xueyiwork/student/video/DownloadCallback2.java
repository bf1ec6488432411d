/*
 * Download callback for one segment of the activity's current video; it holds the segment position
 * and whether this is the first download. On success it records the segment as downloaded and
 * re-enables seeking. It then either posts a message to the activity's handler or decrypts the
 * file into the cache ahead of time. On failure it removes the partial file and posts code 4.
 * Codes 1, 3 and 4 match the cases VideoMessageHandler handles.
 */
package com.callalio.xueyiwork.student.video;

import com.callalio.xueyiwork.student.api.Logger;

import java.io.File;

class DownloadCallback2 extends cn.a.a.b.b {
    final int position;
    final boolean isFirst;
    final ActivityVideoOnline activity;

    DownloadCallback2(ActivityVideoOnline activity, int position, boolean isFirst) {
        this.activity = activity;
        this.position = position;
        this.isFirst = isFirst;

    }

    @Override
    public void a(String videoName, String url, int videoTotalSize) {
        Logger.logInfo(activity.logTag, "开始下载：" + videoName + "...." + activity.childVideos.get(position).getVideoFileName() + "url===" + url);
    }

    @Override
    public void a(File videoFile) {
        activity.recordStore.updateVideoDownloadState(activity.currentBean.getVideoId(), activity.currentBean.getChildvideo().get(position).getId(), true);
        // Re-arms the one-shot prefetch in ProgressSeekListener.onProgressChanged, which clears
        // this flag each time it prefetches.
        activity.canSeek = true;
        Logger.logInfo(activity.logTag, "下载完成：" + videoFile.toString());
        if (isFirst) {
            Logger.logInfo(activity.logTag, "第一个开头视频下载完成：" + videoFile.toString());
            // Code 1 carries the downloaded File itself, which VideoMessageHandler decrypts with
            // segment 0's key.
            activity.handler.obtainMessage(1, videoFile).sendToTarget();
        } else {
            if (position == activity.cachedIndex) {
                // The finished segment is the one playback is positioned on, so code 3 asks for it
                // to be decrypted and played.
                activity.handler.obtainMessage(3, videoFile).sendToTarget();
            } else {
                // Any other segment is a look-ahead. It is decrypted into cacheDir now, so a later
                // decryptFile call finds the cache file ready; only a failure is reported.
                String filename = DownloadManager.buildVideoFileName(activity.childVideos.get(position).getId(), activity.currentBean.getVideoId() + "");
                boolean result = VideoFileCrypto.decryptFile(activity.videoPath + "/" + filename, activity.cacheDir  + filename, activity.currentBean.getVideoId(), activity.childVideos.get(position).getId());
                if (result) {
                    Logger.logInfo("拖动", "611");
                    Logger.logInfo(activity.logTag, "当前没有播放完成，复制完成，准备播放下一段");
                } else {
                    activity.handler.obtainMessage(4).sendToTarget();
                }
            }
        }
    }

    @Override
    public void a(int errCode, String message) {
        Logger.logInfo(activity.logTag, "下载失败：" + message);
        // Rebuilds the path the download was written to, so a partial file is removed and the
        // record no longer marks it downloaded.
        File videoFile = DownloadManager.buildVideoFile(activity.videoPath, activity.getClipIdAt(position), activity.currentBean.getVideoId() + "");
        if (videoFile.exists()) {
            Logger.logError("删除文件", "-0000003");
            videoFile.delete();
            activity.recordStore.updateVideoDownloadState(activity.currentBean.getVideoId(), activity.currentBean.getChildvideo().get(position).getId(), false);
        }
        activity.handler.obtainMessage(4).sendToTarget();
    }
}
