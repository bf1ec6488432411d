/*
 * Main-thread dispatcher for ViewArticle that reads an int "type" from each message's data bundle
 * and updates the screen. Types 3 to 5 show article details, an error dialog or the HTML body.
 * Types 6 and 7 answer an add-favorite request, 8 and 9 the initial collected check, and 10 and 11
 * a removal. The collect types set article.isCollected, update the local ArticleDao copy on
 * success, and relabel the collect button from that flag.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.database.ArticleDao;

class ViewArticleHandler extends Handler {

	ViewArticleHandler(ViewArticle article) {
		this.article = article;
	}

	final ViewArticle article;

	@Override
	public void handleMessage(Message msg) {
		// A message whose bundle has no type reads as 0 and falls through to default, doing
		// nothing.
		int type = msg.getData().getInt("type");
		switch (type) {
		case 3:
			// The collect button appears only once the details arrive, labelled from isCollected
			// as it stands at that moment.
			article.collectButton.setVisibility(View.VISIBLE);
			article.titleView.setText(msg.getData().getString("title"));
			article.typeView.setText(msg.getData().getString("classname"));
			article.timeView.setText(msg.getData().getString("time"));
			if (article.isCollected) {
				article.collectButton.setText(article
						.getString(R.string.cancel_collect));
			} else {
				article.collectButton.setText(article
						.getString(R.string.collect));
			}
			break;
		case 4:
			String error = msg.getData().getString("error");
			// Confirming the dialog finishes the article screen through
			// ArticleErrorDialogClickListener.
			new AlertDialog.Builder(article)
					.setIcon(R.drawable.ic_launcher)
					.setTitle(
							article.getString(R.string.servers_error))
					.setMessage(error)
					.setPositiveButton(
							article.getString(R.string.btn_sure),
							new ArticleErrorDialogClickListener(this))
					.show();

			break;

		case 5:
			article.webView.loadDataWithBaseURL(null,
					msg.getData().getString("html"), "text/html", "utf-8", null);
			break;

		case 6:
			// Only a successful add writes the article to the local store; the flag is set first
			// so that the next tap takes the removal branch of CollectRequestTask.
			article.isCollected = true;
			// 收藏成功后保存到本地收藏夹
			new ArticleDao(article).insertArticle(article.articleInfo);
			ToastUtil.showToast(article,
					article.getString(R.string.collect_success), 0);
			article.collectButton.setText(article
					.getString(R.string.cancel_collect));
			break;

		case 7:
			// A failed add leaves the button label as it was.
			article.isCollected = false;
			ToastUtil.showToast(article,
					article.getString(R.string.collect_failure), 0);

			break;

		case 8:
			// Types 8 and 9 set the flag before it drives the label, so 8 always shows
			// cancel-collect and 9 always shows collect.
			article.isCollected = true;
			if (article.isCollected) {
				article.collectButton.setText(article
						.getString(R.string.cancel_collect));
			} else {
				article.collectButton.setText(article
						.getString(R.string.collect));
			}
			article.collectButton.setVisibility(View.VISIBLE);
			break;

		case 9:
			article.isCollected = false;
			if (article.isCollected) {
				article.collectButton.setText(article
						.getString(R.string.cancel_collect));
			} else {
				article.collectButton.setText(article
						.getString(R.string.collect));
			}
			article.collectButton.setVisibility(View.VISIBLE);
			break;

		case 10:
			// A successful removal deletes the local copy keyed by article.articleId and relabels
			// the button to collect.
			article.isCollected = false;
			new ArticleDao(article).deleteArticle(article.articleId);
			ToastUtil.showToast(article,
					article.getString(R.string.cancel_collect_success), 0);
			if (article.isCollected) {
				article.collectButton.setText(article
						.getString(R.string.cancel_collect));
			} else {
				article.collectButton.setText(article
						.getString(R.string.collect));
			}
			article.collectButton.setVisibility(View.VISIBLE);
			break;

		case 11:
			// A failed removal keeps the article collected, so the next tap tries the removal
			// again.
			article.isCollected = true;
			ToastUtil.showToast(article,
					article.getString(R.string.cancel_collect_failure), 0);
			if (article.isCollected) {
				article.collectButton.setText(article
						.getString(R.string.cancel_collect));
			} else {
				article.collectButton.setText(article
						.getString(R.string.collect));
			}
			article.collectButton.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}
}
