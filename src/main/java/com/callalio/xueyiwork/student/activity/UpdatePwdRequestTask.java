/*
 * Sends a change-password request and reports the outcome to UpdatePwdActivity's handler as a
 * Message whose data holds an "index": 1 when parseResponse accepts the reply, 2 when it rejects
 * it, and 3 when no response arrived. It reads userId, currentPwd and newPwd from the activity.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Message;

import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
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
		// The passwords go in the request body, not in the address
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("oldpassword", activity.currentPwd));
		form.add(new BasicNameValuePair("newpassword", activity.newPwd));
		HttpApiClient httpApiClient = new HttpApiClient(activity);

		HttpParams httpParam = null;
		HttpClient httpClient = new DefaultHttpClient();
		httpParam = httpClient.getParams();
		// Connecting may take up to 20000 ms and each wait for data up to 30000 ms; a timeout
		// raises an IOException, which ends in index 3.
		httpParam.setParameter("http.connection.timeout", 20000);
		httpParam.setParameter("http.socket.timeout", 30000);
		try {
			// Only the URI of the request built from changePasswordUrl and the userid map is kept;
			// the form is then posted to that address.
			HttpPost post = new HttpPost(httpApiClient.createGetRequest(
					ApiUrls.changePasswordUrl, params).getURI());
			post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
			httpResponse = httpClient.execute(post);
		} catch (IOException e) {
			// An IOException leaves httpResponse null, and the check below turns that into index
			// 3.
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
			// If reading the body throws, the exception is printed and no message is sent.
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
