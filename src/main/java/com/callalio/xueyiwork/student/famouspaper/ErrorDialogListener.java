/*
 * Finishes the static current list screen when the error dialog's button is pressed, whichever
 * dialog or button triggered it.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.content.DialogInterface;

class ErrorDialogListener implements DialogInterface.OnClickListener {
	final DownloadHandler handler;

	ErrorDialogListener(DownloadHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ExamListAty.currentInstance.finish();
	}

}
