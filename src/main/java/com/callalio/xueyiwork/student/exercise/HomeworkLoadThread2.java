/*
 * Fetches one page of the homework list on a worker thread. It first posts either the first-load
 * or the loading message, then sends a GET with bankid, studentid, classid, curpage and pagesize
 * and passes the stream to parseResponse. Success posts code 0 with allCount; a null stream or a
 * false parse posts code 2. On failure this thread clears loading itself; on success the handler
 * clears it.
 */
package com.callalio.xueyiwork.student.exercise;

import android.os.Message;

import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;

import java.io.InputStream;
import java.util.HashMap;

class HomeworkLoadThread2 extends Thread {
	final HomeworkListFragment fragment;

	HomeworkLoadThread2(HomeworkListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		super.run();

		fragment.loadState.currentFlag();
		// The first run posts code 3 so the handler attaches the footer and adapter; later runs
		// post code 1 to show the footer.
		if (fragment.firstLoad) {
			fragment.firstLoad = false;
			// 显示footview
			Message msg = Message.obtain();
			msg.getData().putInt("index", 3);
			fragment.sendMessage(msg);
		} else {
			Message msg = Message.obtain();
			msg.getData().putInt("index", 1);
			fragment.sendMessage(msg);
		}
		fragment.canLoad = true;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("bankid", fragment.bankId + "");
		params.put("studentid", fragment.studentId + "");
		params.put("classid", "1");
		params.put("curpage", fragment.page + "");
		params.put("pagesize", fragment.pageSize + "");

		InputStream openPostStream = null;
		openPostStream = new HttpApiClient(
				fragment.getActivity())
				.openGetStream(ApiUrls.homeWorkListNewUrl, params);

		if (openPostStream == null) {
			// 显示网络异常，或者重载
			Message msg = Message.obtain();
			msg.getData().putInt("index", 2);
			fragment.sendMessage(msg);
			fragment.loading = false;
		} else {
			boolean success = fragment.parseResponse(openPostStream);
			if (success) {
				Message msg = Message.obtain();
				msg.getData().putInt("index", 0);
				msg.getData().putInt("allCount", fragment.allCount);
				fragment.sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.getData().putInt("index", 2);
				fragment.sendMessage(msg);
				fragment.loading = false;
			}
		}
		// Runs after all of this thread's messages have been sent.
		fragment.loadState.removeCurrent();
	}

}
