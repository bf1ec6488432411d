/*
 * Handler that turns download results into playback. Code 1 decrypts the File in the message as
 * segment 0 and plays it. Code 3 rebuilds the name of the cachedIndex segment, decrypts it from
 * videoPath and plays it. Both fall back first to a copy found through the local record, then to
 * retryLoad. Code 4 just reloads, unless the activity is finishing.
 */
package com.callalio.xueyiwork.student.video;

import android.os.Handler;
import android.os.Message;

import com.callalio.xueyiwork.student.api.Logger;

import java.io.File;

class VideoMessageHandler extends Handler {
    final ActivityVideoOnline activity;

    VideoMessageHandler( ActivityVideoOnline activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                File file = (File) msg.obj;
                // The key is built from segment 0's id, so msg.obj must be segment 0's file for
                // decryption to succeed.
                boolean result = VideoFileCrypto.decryptFile(file.getPath(), activity.cacheDir + file.getName(), activity.currentBean.getVideoId(),  activity.childVideos.get(0).getId());
                if (result) {
                    Logger.logInfo("拖动", "446");
                    activity.startPlayback( activity.cacheDir + file.getName());
                } else if( activity.hasLocalRecord && !"".equals( activity.localDownloadDir) && activity.findLocalVideoFile( 0) != null){
                    //本地已有同名的视频文件
                    File decryptSourceFile = activity.findLocalVideoFile( 0);
                    // The local-record copy is decrypted with localBean's ids rather than
                    // currentBean's.
                    if (decryptSourceFile != null && VideoFileCrypto.decryptFile(decryptSourceFile.getPath(),  activity.cacheDir + decryptSourceFile.getName(),  activity.localBean.getVideoId(),  activity.localBean.getChildvideo().get( 0 ).getId())) {
                        activity.startPlayback( activity.cacheDir +  decryptSourceFile.getName());
                    } else {
                        activity.retryLoad();//重新加载
                    }
                } else {
                    activity.retryLoad();//重新加载
                }
                break;
            case 3:
                // The name comes from DownloadManager.buildVideoFileName, the same builder
                // DownloadCallback2 uses, so it points at the file the download wrote.
                String filename = DownloadManager.buildVideoFileName( activity.childVideos.get( activity.cachedIndex).getId(),  activity.currentBean.getVideoId() + "");
                boolean result2 = VideoFileCrypto.decryptFile( activity.videoPath + "/" + filename,  activity.cacheDir + filename,  activity.currentBean.getVideoId(),  activity.childVideos.get( activity.cachedIndex).getId());
                if (result2) {
                    Logger.logInfo("拖动", "479");
                    activity.startPlayback( activity.cacheDir + filename);
                } else if( activity.hasLocalRecord && !"".equals( activity.localDownloadDir) && activity.findLocalVideoFile( activity.cachedIndex) != null){
                    //本地已有同名的视频文件
                    File decryptSourceFile = activity.findLocalVideoFile( activity.cachedIndex);
                    if (decryptSourceFile != null && VideoFileCrypto.decryptFile(decryptSourceFile.getPath(),  activity.cacheDir + decryptSourceFile.getName(),  activity.localBean.getVideoId(),  activity.localBean.getChildvideo().get( activity.cachedIndex ).getId())) {
                        activity.startPlayback( activity.cacheDir +  decryptSourceFile.getName());
                    } else {
                        activity.retryLoad();//重新加载
                    }
                } else {
                    activity.retryLoad();//重新加载
                }
                break;
            case 4:
                // Skipping the reload once the activity is finishing stops a late download failure
                // from restarting loading on a closing screen.
                if (!activity.isFinishing()) {
                    activity.retryLoad();//重新加载
                }
                break;
        }
    }
}
