/*
 * Runnable that runs UpdateManager.downloadApk on whatever thread starts it; UpdateConfirmListener
 * starts it on a new Thread so the network read stays off the handler's thread.
 */
package com.callalio.xueyiwork.student.api;

class DownloadTask implements Runnable{
    String url;
    final UpdateManager manager;

    public DownloadTask(UpdateManager manager) {
        this.manager = manager;
        this.url = "";
    }

    @Override
    public void run() {
        manager.downloadApk();
    }
}
