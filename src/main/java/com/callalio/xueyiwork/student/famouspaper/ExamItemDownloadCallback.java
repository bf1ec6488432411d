package com.callalio.xueyiwork.student.famouspaper;

import com.callalio.xueyiwork.student.api.DownloadCallback;

class ExamItemDownloadCallback implements DownloadCallback {
	final ExamItemClickListener parent;

	ExamItemDownloadCallback(ExamItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(int param, boolean success, String message) {
		// param is the row position. A failed download is ignored here and no message is shown.
		if (success) {
			parent.activity.openPaper(param);
		}
	}

}
