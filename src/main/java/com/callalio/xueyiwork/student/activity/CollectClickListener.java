/*
 * Click handler for the article's collect button. With no network it shows a short toast;
 * otherwise it starts a new thread running CollectRequestTask, which adds or removes the favorite
 * depending on ViewArticle.isCollected.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.View;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;

class CollectClickListener implements android.view.View.OnClickListener {

	CollectClickListener(ViewArticle article) {
		this.article = article;
	}

	final ViewArticle article;

	@Override
	public void onClick(View v) {
		if (!NetworkUtil.isConnected(article.context)) {
			ToastUtil.showToast(article.context,
					article.context.getString(R.string.net_notconnect), 0);
		} else {
			// The request does blocking HTTP I/O, so it runs on its own thread rather than the
			// click thread.
			new Thread(new CollectRequestTask(this)).start();
		}
	}
}
