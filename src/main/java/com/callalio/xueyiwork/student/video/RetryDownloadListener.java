/*
 * "是" button of the retry dialog. It checks the network again; when online it restarts
 * downloadChild at the failed clip with the same video, path and names, and when offline it shows
 * a toast and closes the dialog.
 */
package com.callalio.xueyiwork.student.video;

import android.content.DialogInterface;
import android.widget.Toast;

import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;

//重新下载
class RetryDownloadListener implements DialogInterface.OnClickListener {
    final DownloadManager manager;
    final String videoPath;
    final int videoPosition;
    final int childPosition;
    final String videoName;
    final String categoryName;
    final String childCategoryName;

    RetryDownloadListener(DownloadManager manager, String videoPath, int videoPosition, int childPosition, String videoName, String categoryName, String childCategoryName) {
        this.manager = manager;
        this.videoPath = videoPath;
        this.videoPosition = videoPosition;
        this.childPosition = childPosition;
        this.videoName = videoName;
        this.categoryName = categoryName;
        this.childCategoryName = childCategoryName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //重新判断网络
        if (NetworkUtil.isNetworkAvailable(manager.context)) {
            // childPosition is the failed clip and completedCount keeps its value, so the chain
            // resumes there. With clips 0 and 1 done (count 2) and clip 2 failed, a retry fetches
            // clip 2, and its completion moves on to clip 3.
            manager.downloadChild(videoPath, videoPosition, childPosition, videoName, categoryName, childCategoryName);
        } else {
            ToastUtil.showToast(manager.context, "请先打开网络在进行下载哦~", Toast.LENGTH_SHORT);
            dialog.dismiss();
        }
    }
}
