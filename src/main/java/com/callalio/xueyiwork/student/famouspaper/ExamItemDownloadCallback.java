package com.callalio.xueyiwork.student.famouspaper;

import com.callalio.xueyiwork.student.api.DownloadCallback;

class ExamItemDownloadCallback implements DownloadCallback {
	final ExamItemClickListener parent;

	ExamItemDownloadCallback(ExamItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(int position, boolean success, String message) {
		// A failed download is ignored here and no message is shown.
		if (success) {
			parent.activity.openPaper(position);
		}
	}

}
