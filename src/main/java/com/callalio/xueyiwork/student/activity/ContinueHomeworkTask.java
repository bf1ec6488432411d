/*
 * Fetches a new set of consolidation questions to continue a homework and reports whether they
 * parsed. It takes the student id from UserSession and the homework, assignment, category and
 * excluded-question ids from PrefsUtil, then POSTs them to the random-consolidation URL. The
 * response stream goes to SmartPushResultActivity.parseQuesXml. The outcome goes to
 * activity.handler as what 0 when parsing succeeded or 1 when it failed.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Message;

import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.UserSession;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class ContinueHomeworkTask implements Runnable {

	ContinueHomeworkTask(SmartPushResultActivity activity) {
		this.activity = activity;
	}

	final SmartPushResultActivity activity;

	@Override
	public void run() {
		Map<String, String> api_params = new HashMap<String, String>();
		api_params.put("studentid", UserSession.getUserId());
		api_params.put("homeworkid",
				PrefsUtil.getString("xueyistudent_continue_homework_id"));
		api_params
				.put("homeworkassignid",
						PrefsUtil
								.getString("xueyistudent_continue_homework_assign_id"));

		// The category ids and the ids of questions to skip go in the form-field map, kept apart
		// from the identifying parameters above.
		Map<String, String> body_params = new HashMap<String, String>();
		body_params.put("categoryids",
				PrefsUtil.getString("xueyistudent_continue_category_ids"));
		body_params
				.put("exceptquesids",
						PrefsUtil
								.getString("xueyistudent_continue_except_ques_ids"));

		HttpApiClient httpApiClient = new HttpApiClient(activity);
		InputStream inputStream = httpApiClient.postForm(
				ApiUrls.quesRandomConsolidateUrl, api_params, body_params);

		if (activity.parseQuesXml(inputStream)) {
			Message message = Message.obtain();
			message.what = 0;
			activity.handler.sendMessage(message);
		} else {
			Message message = Message.obtain();
			message.what = 1;
			activity.handler.sendMessage(message);
		}
	}

}
