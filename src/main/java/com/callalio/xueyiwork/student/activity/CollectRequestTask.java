/*
 * Toggles the favorite state of the article shown in ViewArticle, choosing the request from
 * article.isCollected at the moment the thread runs. When the article is not collected, it POSTs
 * the title, intro and add time as form fields to the add-favorites URL and reports type 6 or 7.
 * When it is collected, it sends a GET to the delete-favorites URL and reports type 10 or 11.
 * Results return only through article.handler, which flips isCollected and updates the local copy.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Message;

import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.UserSession;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class CollectRequestTask implements Runnable {

	CollectRequestTask(CollectClickListener clickListener) {
		this.clickListener = clickListener;
	}

	final CollectClickListener clickListener;

	@Override
	public void run() {
		// isCollected changes only when the handler processes a reply, so taps made before that
		// reply arrives take the same branch again.
		if (!clickListener.article.isCollected) {
			InputStream inputStream = null;
			Map<String, String> params = new HashMap<String, String>();
			params.put("userid",
					PrefsUtil.getString("xueyistudent_UserID"));
			params.put("articleid", ""
					+ clickListener.article.articleInfo.getArticleid());
			// When fromType is 1, the article's channel id is sent as is; any other source sends
			// the value UserSession.mapChannelId returns for it, turned into a string.
			params.put(
					"channelid",
					clickListener.article.fromType == 1 ? clickListener.article.articleInfo.getChannelid() : ""
							+ UserSession
									.mapChannelId(clickListener.article.articleInfo
											.getChannelid()));
			params.put("isstudent", "1");
			Map<String, String> formFields = new HashMap<String, String>();

			String title = clickListener.article.articleInfo.getTitle();
			String description = clickListener.article.articleInfo.getIntro();
			// The title is cut to its first 50 chars and the intro to its first 100, so a 120-char
			// intro is sent as chars 0 to 99; shorter values pass unchanged.
			if (title.length() > 50) {
				title = title.substring(0, 50);
			}

			if (description.length() > 100) {
				description = description.substring(0, 100);
			}
			formFields.put("title", title);
			formFields.put("intro", description);
			formFields.put("postfix", "");
			formFields.put("addtime",
					clickListener.article.articleInfo.getAddtime());
			HttpApiClient httpApiClient = new HttpApiClient(
					clickListener.article);
			inputStream = httpApiClient.postForm(
					ApiUrls.addFavoritesArticleUrl, params, formFields);
			try {
				// parseSuccessFlag judges the add response; true posts type 6, which marks the
				// article collected and saves it locally, and false posts type 7.
				if (clickListener.article
						.parseSuccessFlag(inputStream)) {
					Message message = new Message();
					message.getData().putInt("type", 6);
					clickListener.article.handler
							.sendMessage(message);
				} else {
					Message message = new Message();
					message.getData().putInt("type", 7);
					clickListener.article.handler
							.sendMessage(message);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		} else {
			InputStream inputStream = null;
			Map<String, String> params = new HashMap<String, String>();
			params.put("userid",
					PrefsUtil.getString("xueyistudent_UserID"));
			params.put("articleid", ""
					+ clickListener.article.articleInfo.getArticleid());
			params.put("isstudent", "1");
			HttpApiClient httpApiClient = new HttpApiClient(
					clickListener.article);
			// Removal needs only the user id, the article id and the student flag as parameters,
			// with no channel or form fields.
			inputStream = httpApiClient.openGetStream(
					ApiUrls.deleteFavoritesArticleUrl, params);
			try {
				// parseCollectResult judges the removal: type 10 makes the handler mark the
				// article uncollected and delete the local copy, while type 11 keeps it collected.
				if (clickListener.article
						.parseCollectResult(inputStream)) {
					Message message = new Message();
					message.getData().putInt("type", 10);
					clickListener.article.handler
							.sendMessage(message);
				} else {
					Message message = new Message();
					message.getData().putInt("type", 11);
					clickListener.article.handler
							.sendMessage(message);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

}
