/*
 * Asks the fragment for the next page when scrolling stops with the last row (the footer included
 * in the count) in view and the list not marked complete.
 */
package com.callalio.xueyiwork.student.exercise;

import android.widget.AbsListView;

class LoadMoreScrollListener2 implements AbsListView.OnScrollListener {
	final ReadingListFragment owner;

	LoadMoreScrollListener2(ReadingListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (!owner.state.loadedAll
					&& view.getLastVisiblePosition() == view.getCount() - 1) {
				owner.loadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if ((totalItemCount - firstVisibleItem - visibleItemCount) < (visibleItemCount / 2)) {
		}
	}

}
