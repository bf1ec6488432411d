/*
 * Forwards a dialog button press to the download adapter's handler as a message whose type 5
 * DownloadHandler treats as a cancel.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.content.DialogInterface;
import android.os.Message;

class CancelDownloadListener implements DialogInterface.OnClickListener {
	final PaperDownloadAdapter adapter;

	CancelDownloadListener(PaperDownloadAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Message msg = new Message();
		msg.getData().putInt("type", 5);
		adapter.handler.sendMessage(msg);
	}

}
