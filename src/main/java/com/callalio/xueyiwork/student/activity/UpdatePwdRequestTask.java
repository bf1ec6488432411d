/*
 * Sends the password-change request for UpdatePwdActivity on a worker thread and reports the
 * outcome to activity.handler under the key "index". The value is 1 when parseResponse accepts the
 * reply, 2 when it rejects it, and 3 when no response arrived. HttpApiClient builds the GET
 * request from the user id, current password and new password, but a separate DefaultHttpClient
 * with its own timeouts executes it.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Message;

import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

class UpdatePwdRequestTask implements Runnable {

	UpdatePwdRequestTask(UpdatePwdActivity activity) {
		this.activity = activity;
	}

	final UpdatePwdActivity activity;

	@Override
	public void run() {
		HttpResponse httpResponse = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", activity.userId);
		params.put("oldpassword", activity.currentPwd);
		params.put("newpassword", activity.newPwd);
		HttpApiClient httpApiClient = new HttpApiClient(activity);

		HttpParams httpParam = null;
		HttpClient httpClient = new DefaultHttpClient();
		httpParam = httpClient.getParams();
		// The connect timeout is 20000 ms and the read timeout 30000 ms; when either expires, an
		// IOException is thrown, the response stays null, and the result is index 3.
		httpParam.setParameter("http.connection.timeout", 20000);
		httpParam.setParameter("http.socket.timeout", 30000);
		try {
			httpResponse = httpClient.execute(httpApiClient.createGetRequest(
					ApiUrls.changePasswordUrl, params));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 请求失败时按失败处理
		if (httpResponse == null) {
			Message message = new Message();
			message.getData().putInt("index", 3);
			activity.handler.sendMessage(message);
			return;
		}
		// 解析
		try {
			if (activity.parseResponse(httpResponse.getEntity().getContent())) {
				// 成功的
				Message message = new Message();
				message.getData().putInt("index", 1);
				activity.handler.sendMessage(message);
			} else {
				// 失败的
				Message message = new Message();
				message.getData().putInt("index", 2);
				activity.handler.sendMessage(message);
			}
		} catch (IllegalStateException | IOException e) {
			e.printStackTrace();
		}
	}

}
