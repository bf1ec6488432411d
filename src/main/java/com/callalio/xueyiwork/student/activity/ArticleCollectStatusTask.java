/*
 * Background thread that asks the server whether the current user has already collected one
 * article and reports the answer to the ViewArticle screen. It builds the query from the user id
 * stored in PrefsUtil and the article id, and opens a GET stream through HttpApiClient.
 * ViewArticle.parseResultFlag reads that stream, and the thread then posts a message to
 * article.handler whose "type" is 8 for collected or 9 for not collected.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Message;

import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;
import com.callalio.xueyiwork.student.api.PrefsUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class ArticleCollectStatusTask extends Thread {

	public ArticleCollectStatusTask(ViewArticle article, int articleId) {
		this.article = article;
		this.articleId = articleId;
	}

	final ViewArticle article;
	private int articleId;

	@Override
	public void run() {
		super.run();
		InputStream inputStream = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid",
				PrefsUtil.getString("xueyistudent_UserID"));
		params.put("articleid", "" + articleId);
		params.put("isstudent", "1");
		HttpApiClient httpApiClient = new HttpApiClient(article);
		inputStream = httpApiClient.openGetStream(
				ApiUrls.favoritesArticleUrl, params);
		try {
			// The blocking request and parsing run on this thread, and the result reaches the UI
			// only through the handler message.
			if (article.parseResultFlag(inputStream)) {
				Message message = new Message();
				message.getData().putInt("type", 8);
				article.handler.sendMessage(message);
			} else {
				Message message = new Message();
				message.getData().putInt("type", 9);
				article.handler.sendMessage(message);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

}
