package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.api.StudentXmlApi;

class ScanResultLoadThread extends Thread {
	final ScanResultActivity activity;

	ScanResultLoadThread(ScanResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		StudentXmlApi api = new StudentXmlApi(activity.context);
		// Stored on the activity before the message is sent, so the handler's case 0 reads the
		// loaded list.
		activity.questions = api.getStudentQuestions(activity.homeworkId, activity.homeworkAssignId,
				activity.requestId, activity.toolFlag);
		// A null or empty list sends code 1 to show the empty text. Any other list sends code 0.
		if (activity.questions == null || activity.questions.size() == 0) {
			activity.uiHandler.sendEmptyMessage(1);
		} else {
			activity.uiHandler.sendEmptyMessage(0);
		}
	}
}
