/*
 * Downloads the clips of one video one at a time in index order, keeping a progress dialog, the
 * database download flags and a retry prompt in step. downloadChild either skips a clip whose file
 * already exists or starts it with a DownloadCallback, whose completion calls downloadChild again
 * with the next index. Dialogs are driven through handler messages 1 (show progress), 2 (retry
 * prompt) and 3 (finished). completedCount, progressCounter, currentVideoIndex, progressDialog and
 * finished are read and reset directly by DownloadCallback and DownloadMessageCallback.
 * cancelDownload stops the chain and resets the counters.
 */
package com.callalio.xueyiwork.student.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.bean.ShiPinBean;
import com.callalio.xueyiwork.student.constant.StoragePaths;
import com.callalio.xueyiwork.student.database.DatabaseHelper;

import java.io.File;
import java.util.List;

public class DownloadManager {
    static int lastDownloadedIndex; //最近开始下载的子视频的index
    ProgressDialog progressDialog;
    Context context;
    List<ShiPinBean> videoBeans;
    DatabaseHelper downloadDao;
    int completedCount = 0; //已下载完成的子视频counter
    int currentVideoIndex; //现在下载进度的视频的index
    int progressCounter = 1; //Progress的counter
    /**
     * Built without a looper argument, so it binds to the creating thread's looper and handles its
     * messages in the order sent.
     */
    Handler handler = new Handler(new DownloadMessageCallback(this) ); // Handler 显示对话框用
    /**
     * Set true only by message 3; after that cancelDownload returns at once.
     */
    boolean finished = false; //整个下载任务是否已完成
    private cn.a.a.a.g downloader;
    private int downloadingChildIndex; //正在下载的子视频的index
    public DownloadManager(Context context, List<ShiPinBean> videoBeans) {
        this.context = context;
        this.videoBeans = videoBeans;
        completedCount = 0;
        progressCounter = 1;
    }

    /**
     * i indexes videoBeans and j indexes that video's clips. A video already stored locally under
     * videoName ends at once with message 3. Otherwise message 1 is queued first, so when j is
     * past the last clip the queue holds 1 then 3, and the dialog shown by 1 is closed by 3. An
     * existing file is marked downloaded and skipped by recursing with j + 1, once per such file.
     */
    public void downloadChild(String videoPath, int i, int j, String videoName, String categoryName, String secondaryCategoryName ) {
        currentVideoIndex = i;
        downloadDao = DatabaseHelper.getInstance(context);
        if (downloadDao.isVideoLocalByName(videoName)){
            handler.obtainMessage(3).sendToTarget();
        } else {
            //提示文字
            handler.obtainMessage(1).sendToTarget();
            if (j >= videoBeans.get(i).getChildvideo().size()) {
                if(progressDialog != null) {
                    progressDialog.dismiss();
                }
                handler.obtainMessage(3).sendToTarget();
            } else {
                //如果在本地缓存目录找到对应文件,直接添加进去
                if (buildVideoFile(videoPath, videoBeans.get(i).getChildvideo().get(j).getId(),
                        videoBeans.get(i).getVideoId() + "").exists()) {
                    downloadDao.updateVideoDownloadState(videoBeans.get(i).getVideoId(), videoBeans.get(i).getChildvideo().get(j).getId(), true);
                    downloadChild(videoPath, i, j + 1, videoName, categoryName, secondaryCategoryName );
                } else {
                    //需要判空
                    if (downloader != null) {
                        downloader = null;
                    }
                    // Kept so cancelDownload knows which clip's partial file to delete.
                    downloadingChildIndex = j;
                    downloader = cn.a.a.a.g.a(context);
                    downloader.a(videoBeans.get(i).getChildvideo().get(j).getUrl(),
                            videoPath,
                            buildVideoFileName(videoBeans.get(i).getChildvideo().get(j).getId(),
                                    videoBeans.get(i).getVideoId() + ""),
                            new DownloadCallback(DownloadManager.this, j, i, videoPath, videoName, categoryName, secondaryCategoryName));
                }
            }
        }
    }

    /**
     * Gives videoPath/videoId_clipId.mp4, e.g. ("/v/12", 7, "12") gives "/v/12/12_7.mp4". It
     * must stay in step with buildVideoFileName.
     */
    public static File buildVideoFile(String videoPath, int clipId, String videoId) {
        return new File(videoPath + "/" + videoId + "_" + clipId + ".mp4");
    }

    /**
     * Gives the file-name part alone, which VideoInfoResponseListener stores on each clip; e.g.
     * (7, "12") gives "12_7.mp4".
     */
    public static String buildVideoFileName(int clipId, String videoId) {
        return videoId + "_" + clipId + ".mp4";
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showProgressDialog(String loadingText, int totalAmount) {
        try {
            if(progressDialog == null) { //单例显示
                progressDialog = new ProgressDialog(context);
                progressDialog.setProgress(0);
            }
            progressDialog.setMessage(loadingText);
            progressDialog.setMax(videoBeans.get(currentVideoIndex).getChildvideo().size());
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setButton("取消下载", new CancelDownloadListener(DownloadManager.this));
            progressDialog.show();
        } catch (Exception ex) {
            dismissProgressDialog(); //显示失败时关闭dialog
        }
    }

    //dismiss progressDialog
    final void dismissProgressDialog() {
        // Nulling the field makes the next showProgressDialog build a new dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    //下载失败后，是否重新尝试下载
    public void showRetryDialog(String dialogMsg, String videoPath, int i, int j, String videoName, String categoryName, String secondaryCategoryName ) {
        // context must be an Activity because of the cast below; while that activity is finishing,
        // the dialog is not shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(dialogMsg);
        builder.setPositiveButton("是",
                new RetryDownloadListener(DownloadManager.this, videoPath, i, j, videoName, categoryName, secondaryCategoryName));
        builder.setNegativeButton("否",
                new DismissDialogListener(DownloadManager.this));
        if(!((Activity) context).isFinishing()) {
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Does nothing after message 3 has set finished, or when no clip has been started since the
     * last cancel.
     */
    public void cancelDownload() {
        if (!finished && null != downloader) {
            //取消下载
            for (int i = 0; i < videoBeans.get(currentVideoIndex).getChildvideo().size(); i++) {
                // The URL of every clip of the current video is passed to downloader.b, not only
                // the one in progress.
                downloader.b(videoBeans.get(currentVideoIndex).getChildvideo().get(i).getUrl());
            }
            //直接删除已经存在的文件
            File videoFile = buildVideoFile(StoragePaths.videoPathDir + videoBeans.get(currentVideoIndex).getVideoId(), videoBeans.get(currentVideoIndex).getChildvideo().get(downloadingChildIndex).getId(), videoBeans.get(currentVideoIndex).getVideoId() + "");
            if (videoFile.exists()) {
                videoFile.delete();
                Logger.logError("删除文件当前目录", videoFile.getPath());
            }
            completedCount = 0;
            progressCounter = 1;
            // Nulling downloader makes a second call, such as the one from release, skip the whole
            // block.
            downloader = null;
            dismissProgressDialog();
        }
    }

    /**
     * 页面销毁时调用：取消未完成的下载并关闭进度框
     */
    public void release() {
        // cancelDownload does nothing when finished or idle, so this second call still closes a
        // dialog that was left open.
        cancelDownload();
        dismissProgressDialog();
    }

}
