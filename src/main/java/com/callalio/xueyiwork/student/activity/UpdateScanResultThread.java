/*
 * Submits one changed answer off the UI thread and reports back: a reply of exactly "true" sends
 * message 2, which reloads the results, and any other reply sends 3, the failure toast.
 */
package com.callalio.xueyiwork.student.activity;

import java.net.URLEncoder;

import com.callalio.xueyiwork.student.api.StudentXmlApi;

/**
 * Class purpose: 修改扫描结果线程
 */
class UpdateScanResultThread extends Thread {
	final ScanResultActivity activity;

	final int questionId;
	final String answer;

	UpdateScanResultThread(ScanResultActivity activity, int questionId, String answer) {
		this.activity = activity;
		this.questionId = questionId;
		this.answer = answer;
	}

	@Override
	public void run() {
		StudentXmlApi api = new StudentXmlApi(activity.context);
		if (api.submitAnswer(activity.homeworkId + "", activity.homeworkAssignId + "",
				activity.requestId + "", questionId + "", URLEncoder.encode(answer), activity.toolFlag)
				.equals("true")) {
			activity.uiHandler.sendEmptyMessage(2);
		} else {
			activity.uiHandler.sendEmptyMessage(3);
		}
	}
}
