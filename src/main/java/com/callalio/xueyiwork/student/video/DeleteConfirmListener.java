/*
 * Dialog handler that deletes the current segment's downloaded file and its decrypted cache copy,
 * and marks the segment not downloaded in the record store. It then shows the loading bar and
 * starts a fresh download.
 */
package com.callalio.xueyiwork.student.video;

import android.content.DialogInterface;
import android.view.View;

import com.callalio.xueyiwork.student.api.Logger;

import java.io.File;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    final ActivityVideoOnline activity;

    DeleteConfirmListener( ActivityVideoOnline activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File videoFile = DownloadManager.buildVideoFile( activity.videoPath,  activity.getClipIdAt( activity.playIndex),  activity.currentBean.getVideoId() + "");
        if (videoFile.exists()) {
            Logger.logError("删除文件", "-0000006");
            videoFile.delete();
            activity.recordStore.updateVideoDownloadState( activity.currentBean.getVideoId(),  activity.currentBean.getChildvideo().get( activity.playIndex).getId(), false);
        }

        // cacheDir is joined to the name by plain concatenation, so it must already end with a
        // path separator for this to name a file inside it.
        File videoCacheFile = new File( activity.cacheDir + videoFile.getName());
        if (videoCacheFile.exists()) {
            videoCacheFile.delete();
        }
        activity.loadingBar.setVisibility(View.VISIBLE);
        // When cachedIndex is 0, segment 0 is fetched with the flag true. Otherwise playIndex is
        // fetched with the flag false.
        if ( activity.cachedIndex == 0) {
            Logger.logError("download", "playPosition");
             activity.downloadSegment( activity.cachedIndex,true);
        } else {
            Logger.logError("download", "downPosition");
             activity.downloadSegment( activity.playIndex, false);
        }
        dialog.dismiss();
    }
}
