/*
 * Fetches the banner event list for ExerciseFragment on a background thread. It checks the
 * network, sends a GET with the change flag, platform type and image size, and hands the stream to
 * parseResponse. Each failure path posts message 2 to the fragment, and every path clears
 * isFetchingBanners when done.
 */
package com.callalio.xueyiwork.student.exercise;

import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.NetworkUtil;

import java.io.InputStream;
import java.util.HashMap;

class LoadArticlesThread2 extends Thread {
	// 外部类对象
	final ExerciseFragment fragment;

	LoadArticlesThread2(ExerciseFragment paramExerciseFragment) {
		fragment = paramExerciseFragment;
	}

	@Override
	public void run() {
		if (!NetworkUtil.isNetworkAvailable(fragment.context)) {
			fragment.sendHandlerMessage(2);
			fragment.isFetchingBanners = false;
		} else {
			// 构造访问参数
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("changeflag", fragment.lastChangeFlag);
			paramsMap.put("platformtype", "1");
			paramsMap.put("picwidth", fragment.displayMetrics.widthPixels + "");

			// Height follows the fragment's aspect ratio: width 1080 with imageRatio 0.5 asks for
			// 540, and the cast truncates any fraction.
			paramsMap.put(
					"picheight",
					(int) (fragment.displayMetrics.widthPixels * fragment.imageRatio) + "");
			// 创建http访问对象
			HttpApiClient httpClient = new HttpApiClient(
					fragment.context);
			InputStream is = httpClient.openGetStream(
					ApiUrls.homeWorkStuRecEventListUrl, paramsMap);
			if (is == null) {
				fragment.sendHandlerMessage(2);
				fragment.isFetchingBanners = false;
			} else {
				Logger.logDebug("加载信息线程", ">>>>>>>>>>>>>>>>解析xml");
				if (!fragment.parseResponse(is)) { // 解析错误
					fragment.sendHandlerMessage(2);
					fragment.isFetchingBanners = false;
				} else {
					// On success this thread sends no message itself.
					fragment.isFetchingBanners = false;
				}
			}

		}
	}
}
