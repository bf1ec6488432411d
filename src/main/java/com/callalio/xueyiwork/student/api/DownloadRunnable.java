/*
 * Task queued on FileDownloader's shared pool. It runs download on a pool thread with the resume
 * flag and with the handler that carries progress back to the starting thread.
 */
package com.callalio.xueyiwork.student.api;

import android.os.Handler;

class DownloadRunnable implements Runnable{
    private final boolean goon;
	private final FileDownloader owner;
	private final Handler handler;

    DownloadRunnable(FileDownloader fileDownloader,boolean goon,Handler handler) {
        owner = fileDownloader;
        this.goon = goon;
		this.handler=handler;
    }

    @Override
    public void run() {
		owner.download(goon, handler);
    }
}
