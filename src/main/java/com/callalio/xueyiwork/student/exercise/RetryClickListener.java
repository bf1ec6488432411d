/*
 * Retry button handler: clears exhausted so scrolling can load again, and starts a non-reset load
 * with retry count zero.
 */
package com.callalio.xueyiwork.student.exercise;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final ArticleListFragment fragment;

	RetryClickListener(ArticleListFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v)
	{
		fragment.state.exhausted = false;
		new LoadArticlesThread(fragment, 0, false).start();
	}
}
