/*
 * Fetches one page of exam papers off the main thread: it registers with the exam helper, posts a
 * first-load or loading step, checks the network, sends the filters as query parameters and passes
 * the response to the activity's parser, posting index 2 on failure.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.os.Message;

import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.net.HttpApiClient;

import java.io.InputStream;
import java.util.HashMap;

class PaperLoadThread extends Thread {
	final FamousExamListAty activity;

	PaperLoadThread(FamousExamListAty activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String response = "";
		// 登记当前线程：activity.dispatchMessage 只转发已登记线程的消息，removeCurrent 时注销
		activity.examHelper.currentFlag();
		// The first run with canLoadMore set posts index 3 and clears the flag, so later runs post
		// index 1.
		if (activity.canLoadMore) {
			activity.canLoadMore = false;
			Message msg = new Message();
			msg.getData().putInt("index", 3);
			activity.dispatchMessage(msg);
		} else {
			Message msg = new Message();
			msg.getData().putInt("index", 1);
			activity.dispatchMessage(msg);
		}
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			activity.sendIndexMessage(2, response);
			activity.canRefresh = false;
			activity.running = false;
			activity.examHelper.removeCurrent();
		} else {
			activity.canRefresh = true;
			HashMap<String, String> params = new HashMap<String, String>();
			// A bankId of zero or less posts the failure step and returns without a request.
			if(activity.bankId<=0){
				activity.sendIndexMessage(2, response);
				return;
			}else{
				params.put("bankid", activity.bankId+"");
			}
			params.put("learnGrade", activity.gradeId + "");
			// A zero type or year leaves that parameter out of the query.
			if (activity.paperType != 0) {
				params.put("paperType", activity.paperType + "");
			}
			if (activity.paperYear != 0) {
				params.put("paperYear", activity.paperYear + "");
			}
			// Province is sent minus one, so 1 becomes "0".
			params.put("province", (activity.province - 1) + "");
			params.put("source", "0");
			params.put("curPage", activity.page + "");
			HttpApiClient client = new HttpApiClient(activity);
			InputStream is = client.openGetStream("http://paper-service.example/query/PaperQuery.aspx", params);
			if (null == is) {
				Message msg = new Message();
				msg.getData().putInt("index", 2);
				activity.dispatchMessage(msg);
				activity.running = false;
				activity.examHelper.removeCurrent();
			} else {
				boolean parseSuccess = activity.parseResponse(is);
				if (!parseSuccess) {
					Message msg = new Message();
					msg.getData().putInt("index", 2);
					activity.dispatchMessage(msg);
					// On success running stays set; ExamListHandler's index-0 step clears it.
					activity.running = false;
				}
				activity.examHelper.removeCurrent();
			}
		}
	}

}
