/*
 * Handles the "取消下载" button of the download progress dialog by passing it to
 * DownloadManager.cancelDownload, which stops the clips and closes the dialog.
 */
package com.callalio.xueyiwork.student.video;

import android.content.DialogInterface;

//取消下载
class CancelDownloadListener implements DialogInterface.OnClickListener {
    final DownloadManager manager;

    CancelDownloadListener(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.cancelDownload();
    }
}
