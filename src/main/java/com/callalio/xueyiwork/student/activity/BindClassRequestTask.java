/*
 * Sends the class binding request for RegisterBindClassActivity and reports the outcome to its
 * uiHandler as a message whose data bundle carries an "index". The request is a blocking HTTP GET,
 * so run() belongs on a background thread, and the handler then acts on the index on its own
 * looper.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Message;

import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * Class purpose: 绑定班级请求任务
 */
class BindClassRequestTask implements Runnable {
	final RegisterBindClassActivity activity;

	final String zxxkId;

	BindClassRequestTask(RegisterBindClassActivity activity, String zxxkId) {
		this.activity = activity;
		this.zxxkId = zxxkId;
	}

	@Override
	public void run() {
		String urlStr;
		// Query parameters: the class number and student number come from the activity, and the id
		// comes from the constructor.
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("classnumber", activity.classNumber);
		paramMap.put("zxxkid", zxxkId);
		paramMap.put("studentnumber", activity.studentNumber);
		HttpApiClient apiClient = new HttpApiClient(activity);
		HttpClient httpClient = new DefaultHttpClient();
		// Connecting may take up to 20 s and each read may wait up to 30 s; a timeout throws and
		// ends in the index 1 message.
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 20000);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 30000);
		urlStr = ApiUrls.bindStudentUrl;
		try {
			HttpUriRequest getRequest = apiClient.createGetRequest(urlStr, paramMap);
			HttpResponse getResponse = httpClient.execute(getRequest);
			InputStream in = getResponse.getEntity().getContent();
			// A true parse result posts index 0, meaning bound. A false result has posted its own
			// message, and a failed request posts index 1 from the catch below.
			if (activity.parseBindResult(in)) {
				Message uiMsg = new Message();
				uiMsg.getData().putInt("index", 0);
				activity.uiHandler.sendMessage(uiMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message uiMsg = new Message();
			uiMsg.getData().putInt("index", 1);
			activity.uiHandler.sendMessage(uiMsg);
		}
	}

}
