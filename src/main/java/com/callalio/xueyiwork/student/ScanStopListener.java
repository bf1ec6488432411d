/*
 * Dialog click handler that clears activity.uploading. AnswerUploadThread checks that flag before
 * each answer, then stops and sends message 11.
 */
package com.callalio.xueyiwork.student;

import android.content.DialogInterface;

class ScanStopListener implements DialogInterface.OnClickListener {

	final CameraPreviewTestActivity activity;

	ScanStopListener(CameraPreviewTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		activity.uploading = false;
	}
}
