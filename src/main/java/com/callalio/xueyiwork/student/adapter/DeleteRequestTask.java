/*
 * Sends the delete request for one conversation and reports the outcome to the adapter's handler.
 * It builds a GET with the other user's id and the logged-in student's id from preferences, then
 * parses the XML reply through MessageAdapter.parseResult. It posts what 6, with the list position
 * in arg1, on success. It posts what 7 on any failure, including a null stream, which parseResult
 * treats as false.
 */
package com.callalio.xueyiwork.student.adapter;

import android.os.Message;

import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class DeleteRequestTask implements Runnable {

	final DeleteConfirmListener listener;

	DeleteRequestTask(DeleteConfirmListener deleteConfirmListener) {
		this.listener = deleteConfirmListener;
	}

	@Override
	public void run() {
		// The logged-in student's id, stored under this preferences key.
		String userId = PrefsUtil.getString("xueyistudent_UserID");
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", this.listener.userId);
		map.put("studentuserid", userId);
		HttpApiClient client = new HttpApiClient(this.listener.owner.context);
		InputStream input = client.openGetStream(
				ApiUrls.deleteMultitermMessageUrl, map);
		try {
			if (this.listener.owner.parseResult(input)) {
				Message msg = new Message();
				msg.what = 6;
				// arg1 carries the row position that was captured when the long press was bound.
				msg.arg1 = this.listener.position;
				this.listener.owner.handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 7;
				this.listener.owner.handler.sendMessage(msg);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

}
