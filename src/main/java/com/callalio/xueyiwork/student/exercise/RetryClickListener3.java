/*
 * Retry button in the favorites footer: hides the footer if one is attached, re-enables loading
 * and calls loadArticles again.
 */
package com.callalio.xueyiwork.student.exercise;

import android.view.View;
import android.widget.Toast;

import com.callalio.xueyiwork.student.api.NetworkUtil;

class RetryClickListener3 implements View.OnClickListener {
	// 外部类FavoriteArticleFragment对象
	final FavoriteArticleFragment fragment;

	// 构造函数
	RetryClickListener3(FavoriteArticleFragment paramArticleFragment) {
		fragment = paramArticleFragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.listView.getFooterViewsCount() > 0 && fragment.footerView != null) {
			fragment.footerView.setVisibility(View.GONE);
		}
		if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
			Toast.makeText(
					fragment.getActivity(),
					fragment.getString(com.callalio.xueyiwork.student.R.string.load_failure),
					Toast.LENGTH_SHORT).show();
		} else {
			// canLoadMore is restored only when the network is up; canLoad is reset either way,
			// and loadArticles shows its own toast if still offline.
			fragment.canLoadMore = true;
		}
		fragment.canLoad = true;
		fragment.loadArticles();
	}
}
