/*
 * Background worker that fetches one page of the reading list over HTTP and passes the stream to
 * the fragment's parser, which posts its results to the fragment's handler. It shares
 * ReadingListState with that handler. The loading flag blocks overlapping fetches; it is cleared
 * here on failure or at the end of data, or by the handler once a page's rows are added. A failed
 * request starts a fresh thread with attempt raised by one.
 */
package com.callalio.xueyiwork.student.exercise;

import android.os.Message;

import java.net.SocketException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.constant.ApiUrls;

public class FetchArticlesThread extends Thread {
	final ReadingListFragment owner;
	int attempt = 0;
	boolean showProgress;

	public FetchArticlesThread(ReadingListFragment readingListFragment,
			int attempt, Boolean showProgress) {
		owner = readingListFragment;
		this.attempt = attempt;
		this.showProgress = showProgress;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		String requestUrl;

		Logger.printOut("阅读----------->");

		if (NetworkUtil.isNetworkAvailable(owner.context)) {

			// If a fetch is already in flight, this thread exits without doing anything.
			if (!owner.state.loading) {
				owner.state.loading = true;
				// Only the first attempt posts the loading footer. Type 1 also rebuilds the
				// adapter, while type 3 keeps the rows already shown.
				if (attempt == 0) {
					Message msg = new Message();
					if (showProgress) {
						msg.getData().putInt("type", 1);
					} else {
						msg.getData().putInt("type", 3);
					}

					owner.handler.sendMessage(msg);
				}

				// Attempts 0, 1 and 2 send a request; attempt 3 posts the failure footer with its
				// retry button instead.
				if (attempt == 3) {
					Message msg = new Message();
					msg.getData().putInt("type", 7);
					owner.handler.sendMessage(msg);
					owner.state.loading = false;
				} else {

					// For example, page 2 and class 5 append "&page=2&ClassID=5" to the base
					// address.
					requestUrl = ApiUrls.articleClassUrl + "&page="
							+ String.valueOf(owner.state.page) + "&ClassID="
							+ String.valueOf(owner.classId);

					HttpGet httpRequest = new HttpGet(requestUrl);
					Logger.printOut("阅读返回地址-------->"
							+ ApiUrls.articleClassUrl + "&page="
							+ String.valueOf(owner.state.page) + "&ClassID="
							+ String.valueOf(owner.classId));
					HttpResponse httpResponse;
					try {
						httpResponse = new DefaultHttpClient().execute(httpRequest);
						// 解析返回的数据
						if (!owner.parseArticles(httpResponse.getEntity().getContent())) {
							owner.state.loading = false;

							return;
						} else {
							// 为下一次请求准备
							owner.state.page++;

							super.run();
						}
					} catch (SocketException e) {
						owner.state.loadedAll = true;
						owner.state.loading = false;

						new FetchArticlesThread(owner, attempt + 1, showProgress).start();

						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
						owner.state.loadedAll = true;
						owner.state.loading = false;

						new FetchArticlesThread(owner, attempt + 1, showProgress).start();
					}
				}
			}

		} else {
			if (!NetworkUtil.isNetworkAvailable(owner.context)) {
				Logger.printOut("网络不可用");
				Message msg = new Message();
				msg.getData().putInt("type", 9);
				owner.handler.sendMessage(msg);
			}
		}
	}
}
