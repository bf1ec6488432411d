/*
 * Loads one page of favorite articles on a background thread and reports each step to
 * FavoriteArticleFragment as an "index" stage message. It first sends stage 3 to rebuild the list
 * after a reload, or stage 1 to show the loading footer. It then checks the network and builds GET
 * parameters from preferences and the fragment's paging fields. Next it opens the stream and has
 * the fragment parse it, then reports success (0), no favorites (4) or failure (2). Paging and
 * loading flags are fields on the fragment that this thread and the fragment's handler both
 * change.
 */
package com.callalio.xueyiwork.student.exercise;

import android.os.Message;

import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;

import java.io.InputStream;
import java.util.HashMap;

class ArticleLoadThread extends Thread {

	final FavoriteArticleFragment fragment;

	ArticleLoadThread(FavoriteArticleFragment fav) {
		fragment = fav;
	}

	@Override
	public void run() {
		super.run();
		// Registers this thread so dispatchMessage delivers its messages. Every exit below removes
		// it from threadChecker, so any new early return must remove it too.
		FavoriteArticleFragment.threadChecker.currentFlag();
		// reloadFlag is consumed here, so only the first run after a reload rebuilds the adapter.
		// Later runs just show the footer.
		if (fragment.reloadFlag) {
			fragment.reloadFlag = false;
			Message message = new Message();
			message.getData().putInt("index", 3);
			fragment.dispatchMessage(message);
		} else {
			Message message = new Message();
			message.getData().putInt("index", 1);
			fragment.dispatchMessage(message);
		}

		// Without a network the thread stops further paging and clears loading before leaving, so
		// a later attempt is not blocked by a stale loading flag.
		if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
			fragment.sendIndexMessage(2, ""); // 网络错误
			fragment.canLoadMore = false;
			fragment.loading = false;
			FavoriteArticleFragment.threadChecker.removeCurrent();
			return;
		}
		// Once the network is available, a block set by an earlier offline run is lifted.
		fragment.canLoadMore = true;
		// 加载新的数据
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", PrefsUtil.getString("xueyistudent_UserID"));
		params.put("isstudent", "1");
		// The subject choice is stored as an int and sent as its decimal text. For example,
		// subject 3 is sent as channelid "3".
		String subjectId = PrefsUtil.getInt("xueyistudent_SUBJECTChoice") + "";
		params.put("channelid", subjectId);
		// Paging values are read at request time, so pageIndex must already point at the page
		// wanted. The stage 0 handler increments it after each success.
		params.put("pageindex", fragment.pageIndex + "");
		params.put("pagesize", fragment.pageSize + "");

		HttpApiClient apiClient = new HttpApiClient(fragment.getActivity());
		InputStream inputStream = apiClient.openGetStream(ApiUrls.favoritesArticleUrl, params);

		// A null stream is reported as stage 2, the same failure stage as a failed parse.
		if (inputStream == null) {
			Message messag2e = new Message();
			messag2e.getData().putInt("index", 2);
			fragment.dispatchMessage(messag2e);
			fragment.loading = false;
			FavoriteArticleFragment.threadChecker.removeCurrent();
			return;
		}
		// After a successful parse, totalCount on the fragment selects the stage: nonzero gives
		// stage 0, which merges the page, and zero gives stage 4, which shows the empty layout.
		boolean success = fragment.parseArticles(inputStream);
		if (success) {
			if (fragment.totalCount != 0) {
				Message message0 = new Message();
				message0.getData().putInt("index", 0);
				message0.getData().putInt("allCount", fragment.totalCount);
				fragment.dispatchMessage(message0);
			} else {
				Message message1 = new Message();
				message1.getData().putInt("index", 4);
				message1.getData().putInt("allCount", fragment.totalCount);
				fragment.dispatchMessage(message1);
			}
		} else {
			Message message2 = new Message();
			message2.getData().putInt("index", 2);
			fragment.dispatchMessage(message2);
			// loading is cleared here only on failure. On success the stage 0 handler clears it.
			fragment.loading = false;
		}
		// The thread unregisters on the normal path too, matching the early returns above.
		FavoriteArticleFragment.threadChecker.removeCurrent();
	}

}
