/*
 * Progress events for a FileDownloader task, each tagged with its task id. DownloadProgressHandler
 * calls them on the handler's thread.
 */
package com.callalio.xueyiwork.student.api;

public interface DownloadListener {
	/**
	 * 开始下载
	 * 传入文件总大小
	 */
	abstract void onStart(int taskId,long completeSize);
	/**
	 * 已经下载的长度
	 */
	abstract void onPublish(int taskId,long completeSize);
	abstract void onPause(int taskId);
	abstract void onCancel(int taskId);
	abstract void onError(int taskId);
	abstract void onSuccess(int taskId,String fileName);
	/**
	 * Called instead of onStart when a download resumes, with the byte count already on disk.
	 */
	abstract void onGoon(int taskId,long completeSize);
}
