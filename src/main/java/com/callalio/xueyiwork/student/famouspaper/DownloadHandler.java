/*
 * Drives the download UI on the handler's thread: each message's int "type" picks one step,
 * updating the adapter's fields and the static progress dialog and byte counters it shares.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.FileUtil;

import java.io.File;

class DownloadHandler extends Handler {
	final PaperDownloadAdapter adapter;

	DownloadHandler(PaperDownloadAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.getData().getInt("type")) {
		// 开始下载
		case 0:
			adapter.showDownloadDialog();
			break;
		// 下载文件大小
		case 1:
			// Shown in units of 1024 bytes, so a fileSize of 2048000 gives a maximum of 2000, with
			// any remainder dropped.
			PaperDownloadAdapter.progressDialog.setMax(PaperDownloadAdapter.fileSize / 1024);
			break;
		// 下载进度
		case 2:
			PaperDownloadAdapter.progressDialog.setProgress(PaperDownloadAdapter.downloadedSize / 1024);
			break;
		// 下载完毕
		case 3:
			adapter.downloading = false;
			// The negative button stops taking clicks once the file is complete.
			PaperDownloadAdapter.progressDialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).setClickable(false);
			File finishedFile = new File(adapter.downloadingName);
			adapter.onDownloadFinished(finishedFile);
			break;
		// 下载途中出错
		case 4:
			String errorMessage = message.getData().getString("error");
			// Shown only while silent is false and a list screen exists; its button finishes that
			// screen.
			if (!adapter.silent && ExamListAty.currentInstance != null) {
				new AlertDialog.Builder(ExamListAty.currentInstance)
						.setIcon(R.drawable.icon).setTitle("出错了！")
						.setMessage(errorMessage)
						.setPositiveButton("确定", new ErrorDialogListener(this))
						.show();
			}
			break;
		// 取消下载
		case 5:
			adapter.downloading = false;
			// Silent stops later error messages from opening a dialog after a cancel.
			adapter.silent = true;
			PaperDownloadAdapter.fileSize = 0;
			PaperDownloadAdapter.downloadedSize = 0;
			if (null != adapter.downloadingName) {
				File file = new File(adapter.downloadingName);
				// The dialog is dismissed and the toast shown only when the partial file exists on
				// disk.
				if (file.exists()) {
					FileUtil.deleteFile(adapter.downloadingName);
					PaperDownloadAdapter.progressDialog.dismiss();
					Toast.makeText(ExamListAty.currentInstance, "取消下载!", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 6:
			adapter.downloading = false;
			PaperDownloadAdapter.progressDialog.dismiss();
			Toast.makeText(ExamListAty.currentInstance, "下载失败!", Toast.LENGTH_LONG).show();
			break;
		// 未安装SD卡
		case 7:
			Toast.makeText(ExamListAty.currentInstance, "您没有安装SD卡", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

}
