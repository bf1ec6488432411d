/*
 * Requests the next favorites page when the list scrolls near its end.
 */
package com.callalio.xueyiwork.student.exercise;

import android.widget.AbsListView;

class ScrollLoadListener implements AbsListView.OnScrollListener {
	// 外部类FavoriteArticleFragment对象
	final FavoriteArticleFragment fragment;

	// 构造函数
	ScrollLoadListener(FavoriteArticleFragment paramArticleFragment) {
		fragment = paramArticleFragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Near the end means fewer unseen rows below than half the visible count: with 20 rows,
		// first 12 and 6 visible, 2 < 3 triggers.
		if ((totalItemCount - firstVisibleItem - visibleItemCount) < (visibleItemCount / 2)) {
			if (fragment.canLoad && fragment.canLoadMore && !fragment.loading && !fragment.noMore) {
				// Once every article is loaded the footer is dropped; otherwise it is removed and
				// re-added so only one footer exists, then a load starts.
				if (fragment.articles.size() == fragment.totalCount) {
					fragment.listView.removeFooterView(fragment.footerView);
				} else {
					fragment.listView.removeFooterView(fragment.footerView);
					fragment.listView.addFooterView(fragment.footerView);
					fragment.loadArticles();
				}
			}
		}
	}
}
