/*
 * Sends the delete-message request with the message id and the stored user id, then checks the XML
 * reply with the adapter's parseSuccess. It posts the outcome to the adapter's handler as a data
 * Bundle: index 6 with the row position on success, or index 7 on failure.
 */
package com.callalio.xueyiwork.student.adapter;

import android.os.Message;

import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class DeleteMessageTask implements Runnable{
	
	final DeleteConfirmListener3 listener;
	
	DeleteMessageTask(DeleteConfirmListener3 listener3){
		this.listener = listener3;
	}
	
	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("messageid", listener.messageId);
		params.put("studentid", PrefsUtil.getString("xueyistudent_UserID"));
		// A null stream reaches parseSuccess, which then returns false, so failure is still
		// posted.
		InputStream inputStream = new HttpApiClient(listener.adapter.context).openGetStream(ApiUrls.deleteMessageUrl, params);
		
		try{
			if(listener.adapter.parseSuccess(inputStream)){
				// The result travels in the data Bundle rather than in msg.what, so the receiving
				// handler has to read "index" and "position".
				Message message = new Message();
				message.getData().putInt("index", 6);
				message.getData().putInt("position", listener.position);
				listener.adapter.handler.sendMessage(message);
			}else{
				Message message = new Message();
				message.getData().putInt("index", 7);
				listener.adapter.handler.sendMessage(message);
			}
		}catch(IllegalStateException e1){
			e1.printStackTrace();
		}
	}
}
