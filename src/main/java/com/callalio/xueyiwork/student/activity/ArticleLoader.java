/*
 * Background thread that fetches one article over HTTP for ViewArticle and hands the response
 * stream to parseArticleXml. It reports progress to the article's handler as a Message whose data
 * int "type" is 1 when work starts and 2 after a successful parse. ViewArticle.isLoading is shared
 * between loaders as a busy flag. A SocketException while the network is up starts a fresh loader
 * with retryCount plus one.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Message;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.constant.ApiUrls;

import java.net.SocketException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ArticleLoader extends Thread {
	final ViewArticle article;
	int retryCount = 0;

	public ArticleLoader(ViewArticle article, int retryCount) {
		this.article = article;
		this.retryCount = retryCount;
	}

	public void run() {
		// isLoading is a busy flag. A loader started while it is set returns at once without
		// posting anything.
		if (article.isLoading) {
			return;
		}
		article.isLoading = true;
		Message message = new Message();
		message.getData().putInt("type", 1);
		article.handler.sendMessage(message);
		// Starting from 0, requests run at counts 0, 1 and 2; a loader created at 3 posts type 1
		// and stops.
		if (retryCount == 3) {
			article.isLoading = false;
			return;
		}
		String articleUrl = ApiUrls.articleUrl + "?ArticleID="
				+ article.articleId;
		Logger.logDebug("url", articleUrl);
		HttpGet httpGet = new HttpGet(articleUrl);
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpGet);
			if (!article.parseArticleXml(response.getEntity().getContent())) {
				article.isLoading = false;
				return;
			}
		} catch (SocketException e) {
			e.printStackTrace();
			if (!NetworkUtil.isNetworkConnected(article.context)) {
				ToastUtil.showToast(article.context,
						article.context.getString(R.string.net_notconnect), 0);
				return;
			}
			// The flag is cleared first, or the new loader would see it set and return at once.
			article.isLoading = false;
			new ArticleLoader(article, retryCount + 1).start();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			article.isLoading = false;
			return;
		}
		message = new Message();
		message.getData().putInt("type", 2);
		article.handler.sendMessage(message);
		article.isLoading = false;
		super.run();
	}
}
