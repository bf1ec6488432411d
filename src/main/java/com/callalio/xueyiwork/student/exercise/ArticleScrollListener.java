/*
 * Starts loading the next page when scrolling stops with the last row in view. While the footer is
 * attached, that last row is the footer.
 */
package com.callalio.xueyiwork.student.exercise;

import android.widget.AbsListView;

class ArticleScrollListener implements AbsListView.OnScrollListener {
	private final ArticleListFragment fragment;

	ArticleScrollListener(ArticleListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Checks only when scrolling goes idle, so a fling triggers at most one load when it settles.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// 当listView不滚动时候
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			// 如果listView的最后一条已经可见，而且数据未被加载完毕
			if ((!fragment.state.exhausted) && (view.getLastVisiblePosition() == view.getCount() - 1))
			{
				fragment.loadMore();
			}
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if ((totalItemCount - firstVisibleItem - visibleItemCount) < visibleItemCount / 2)
		{
		}
	}
}
