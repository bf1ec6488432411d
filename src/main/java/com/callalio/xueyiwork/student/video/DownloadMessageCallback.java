/*
 * Turns DownloadManager handler messages into dialog changes. Message 1 shows or refreshes the
 * progress dialog; 2 closes it and offers a retry built from the bundle written by
 * DownloadCallback; 3 resets the counter, marks the manager finished, shows a toast and closes the
 * dialog. Any other code is ignored.
 */
package com.callalio.xueyiwork.student.video;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.callalio.xueyiwork.student.api.ToastUtil;

//下载时显示进度和提示
class DownloadMessageCallback implements Handler.Callback {
    final DownloadManager manager;

    DownloadMessageCallback(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                manager.showProgressDialog("正在下载视频，请稍后...", manager.videoBeans.get(manager.currentVideoIndex).getChildvideo().size());
                break;
            case 2:
                //关闭Progress，并提示重新下载
                manager.dismissProgressDialog();
                // A missing key would read as 0 or null; DownloadCallback always writes all six.
                int videoPosition = msg.getData().getInt("videoPosition");
                int videoChildPosition = msg.getData().getInt("videoChildPosition");
                String videoPath = msg.getData().getString("videoPath");
                String videoName = msg.getData().getString("videoName");
                String categoryName = msg.getData().getString("categoryName");
                String secondaryCateName = msg.getData().getString("catrgoryChildName");

                manager.showRetryDialog("下载出错，是否重新尝试下载？", videoPath, videoPosition, videoChildPosition, videoName, categoryName, secondaryCateName);
                break;
            case 3:
                manager.completedCount=0;
                manager.finished = true;
                ToastUtil.showToast(manager.context,"该视频已下载完，可直接播放 ^_^",Toast.LENGTH_LONG);
                manager.dismissProgressDialog();
                break;
        }
        // Returning false lets Handler also run its own handleMessage, which does nothing for a
        // plain Handler.
        return false;
    }
}
