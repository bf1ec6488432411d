/*
 * Background worker that uploads each locally stored scanned answer and reports progress to the
 * activity's handler through numbered messages. It reads the pending list from the activity's
 * answer submitter and checks the network. For each answer it builds a form-parameter map and an
 * answers map, submits them with StudentXmlApi, and deletes the answer from the store when the
 * reply counts as accepted. The activity's uploading flag is set here and cleared by
 * ScanStopListener, and the loop checks it before each answer, so a cancel takes effect between
 * submissions.
 */
package com.callalio.xueyiwork.student;

import android.os.Message;

import com.callalio.xueyiwork.student.bean.ScanAnswer;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.StudentXmlApi;
import com.callalio.xueyiwork.student.api.UserSession;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class AnswerUploadThread extends Thread {

	final CameraPreviewTestActivity activity;

	AnswerUploadThread(CameraPreviewTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		activity.uploading = true;
		List<ScanAnswer> unsubmitList = activity.answerSubmitter.getScanAnswers();
		// A null or empty list sends message 10 and ends the thread before any network check.
		if (unsubmitList == null || unsubmitList.size() == 0) {
			Message.obtain(activity.handler, 10).sendToTarget();
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(activity.context)) {
			Message.obtain(activity.handler, 6).sendToTarget();
			return;
		}
		// Message 7 carries the total in arg1, and each later message 8 carries the running count.
		// For example, three answers produce 7 with 3, then 8 with 1, 2 and 3.
		Message.obtain(activity.handler, 7, unsubmitList.size(), 0).sendToTarget();
		int count = 0;
		ScanAnswer answer;
		for (Iterator<ScanAnswer> iterator = unsubmitList.iterator(); iterator
				.hasNext();) {
			// A cancel sends message 11 and returns without the final message 9. Answers already
			// accepted stay deleted, and the rest stay stored.
			if (!activity.uploading) {
				Message.obtain(activity.handler, 11).sendToTarget();
				return;
			}
			answer = (ScanAnswer) iterator.next();
			Map<String, String> params = new HashMap<String, String>();
			params.put("userid", "0");
			params.put("bankid", answer.getBankId());
			params.put("classid", answer.getClassId());
			params.put("classname", URLEncoder.encode(answer.getClassName()));
			params.put("homeworkid", answer.getHomeworkId());
			params.put("homeworkassignid", "0");
			params.put("studentid", UserSession.getStudentId());
			params.put("minutes", "0");
			params.put("studentnumber", "0");
			params.put("studentupdateanswerflag", "1");
			params.put("trhomeworkid", activity.trHomeworkId);
			params.put("trtype", activity.trType);
			Map<String, String> content = new HashMap<String, String>();
			content.put("answers", answer.getAnswers());
			StudentXmlApi api = new StudentXmlApi(activity.context);
			String result = api.submitParams(params, content).trim();
			// This server error message is also treated as a completed upload
			if (result.equals("true") || result.equals("未将对象引用设置到对象的实例。"))
				activity.answerSubmitter.deleteScanAnswer(answer);
			// The count rises whether or not the answer was accepted, so progress counts attempts
			// rather than successful uploads.
			count++;
			Message.obtain(activity.handler, 8, count, 0).sendToTarget();
		}
		try {
			// Waits one second before the finishing message 9. An interrupt only prints the trace,
			// and message 9 is still sent.
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Message.obtain(activity.handler, 9).sendToTarget();
	}
}
