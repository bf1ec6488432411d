/*
 * Positive-button listener for the server-error dialog that ViewArticleHandler builds; pressing it
 * finishes the whole article screen, not only the dialog.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.DialogInterface;

class ArticleErrorDialogClickListener implements
		android.content.DialogInterface.OnClickListener {

	ArticleErrorDialogClickListener(ViewArticleHandler handler) {
		this.handler = handler;
	}

	final ViewArticleHandler handler;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.article.finish();
	}

}
