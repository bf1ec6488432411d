/*
 * Receives the downloader's callbacks for one clip, chosen by videoIndex into manager.videoBeans
 * and childIndex into that video's clips, and drives the chain of clip downloads. On a finished
 * file it counts the clip, moves the progress bar, marks the clip downloaded in the database and
 * asks the manager for the next index. On an error it closes the progress bar, deletes the partial
 * file and posts message 2 with everything the retry dialog needs to restart this clip.
 */
package com.callalio.xueyiwork.student.video;

import android.os.Message;

import com.callalio.xueyiwork.student.api.Logger;

import java.io.File;

class DownloadCallback extends cn.a.a.b.b {
    final DownloadManager manager;
    final int childIndex;
    final int videoIndex;
    final String videoPath;
    final String videoName;
    final String categoryName;
    final String childCategoryName;

    DownloadCallback(DownloadManager manager, int childIndex, int videoIndex, String videoPath, String videoName, String categoryName, String childCategoryName) {
        this.manager = manager;
        this.childIndex = childIndex;
        this.videoIndex = videoIndex;
        this.videoPath = videoPath;
        this.videoName = videoName;
        this.categoryName = categoryName;
        this.childCategoryName = childCategoryName;
    }

    @Override
    public void a(final String url, String filePath, int fileSize) {
        super.a(url, filePath, fileSize);
        // Static field, so the value is shared by every DownloadManager instance.
        DownloadManager.lastDownloadedIndex = childIndex; //下载开始的位置
        Logger.logInfo("mira 下载视频", url);
    }

    @Override
    public void a(int progress) {
        super.a(progress);
    }

    @Override
    public void a(File file) {
        super.a(file);
        Logger.logInfo("mira 下载视频", file.getPath() + "dfdf" + manager.completedCount);
        // completedCount doubles as the index of the next clip: with three clips, finishing clip 0
        // makes it 1, so clip 1 is fetched next; finishing clip 2 makes it 3, and downloadChild(…,
        // 3) sees 3 >= 3 and sends message 3.
        manager.completedCount++; //下载完毕的Counter递增，不能在下面，下面的判断用到这个变量
        if (manager.progressDialog != null && manager.progressDialog.isShowing()) {
            //判空，有可能被取消了下载，那么Progress没有显示/存在，避免NullPointException
            Logger.logInfo("setProgress", manager.progressCounter++ + "");
            // Progress is the finished-clip count measured against the clip count that
            // showProgressDialog set as max.
            manager.progressDialog.setProgress(manager.completedCount);
        }

        manager.downloadDao.updateVideoDownloadState(manager.videoBeans.get(videoIndex).getVideoId(), manager.videoBeans.get(videoIndex).getChildvideo().get(childIndex).getId(), true);

        if (manager.completedCount <= manager.videoBeans.get(videoIndex).getChildvideo().size()) {
            manager.downloadChild(videoPath, videoIndex, manager.completedCount, videoName, categoryName, childCategoryName);
        } else {
            //全部下载完成，counter，和progressCounter，重置
            manager.completedCount = 0;
            manager.progressCounter = 1;
        }
    }

    @Override
    public void a(int responseCode, String msg) {
        super.a(responseCode, msg);
        if (manager.progressDialog != null) {
            manager.progressDialog.dismiss();
        }

        //如果下载错误，删除产生的残留的文件，下次点击时候，能正常点击下载
        File videoFile = DownloadManager.buildVideoFile(videoPath, manager.videoBeans.get(videoIndex).getChildvideo().get(childIndex).getId(), manager.videoBeans.get(videoIndex).getVideoId() + "");
        if (videoFile.exists()) {
            videoFile.delete();
            Logger.logError("删除文件", "-0000002");
        }

        // The bundle keys, spelling "catrgoryChildName" included, must match those read in
        // DownloadMessageCallback case 2.
        Message msg2 = Message.obtain();
        msg2.getData().putString("videoPath", videoPath);
        msg2.getData().putString("videoName", videoName);
        msg2.getData().putInt("videoPosition", videoIndex);
        msg2.getData().putString("categoryName", categoryName);
        msg2.getData().putInt("videoChildPosition", childIndex);
        msg2.getData().putString("catrgoryChildName", childCategoryName);
        msg2.what = 2;
        manager.handler.sendMessage(msg2);
    }
}
