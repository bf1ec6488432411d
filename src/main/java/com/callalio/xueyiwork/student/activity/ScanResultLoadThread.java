package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.api.StudentXmlApi;
import com.callalio.xueyiwork.student.bean.QuestionForStudentBean;

import java.util.List;

class ScanResultLoadThread extends Thread {
	final ScanResultActivity activity;

	ScanResultLoadThread(ScanResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		StudentXmlApi api = new StudentXmlApi(activity.context);
		// Kept off the activity here: the list goes in the message, and the handler's case 0
		// stores it on the UI thread.
		List<QuestionForStudentBean> questions = api.getStudentQuestions(activity.homeworkId,
				activity.homeworkAssignId, activity.requestId, activity.toolFlag);
		// A null or empty list sends code 1 to show the empty text. Any other list sends code 0.
		if (questions == null || questions.size() == 0) {
			activity.uiHandler.sendEmptyMessage(1);
		} else {
			activity.uiHandler.obtainMessage(0, questions).sendToTarget();
		}
	}
}
