/*
 * Requests the next page when scrolling nears the list's end, unless a load is running, the data
 * is exhausted or the last load failed.
 */
package com.callalio.xueyiwork.student.exercise;

import android.widget.AbsListView;

class HomeworkScrollListener2 implements AbsListView.OnScrollListener {
	final HomeworkListFragment fragment;

	HomeworkScrollListener2(HomeworkListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
	                     int visibleItemCount, int totalItemCount) {
		// Triggers when fewer than half a screen of rows remain below the view. For example, total
		// 12, first 3 and visible 8 leave 1 row, and 1 < 4.
		if ((totalItemCount - firstVisibleItem - visibleItemCount) < visibleItemCount / 2) {
			if (!fragment.hasMore || !fragment.canLoad || fragment.loading || fragment.noMoreData) {
				return;
			}
			if (fragment.homeworks.size() == fragment.allCount) {
				fragment.listView.removeFooterView(fragment.footerView);
			} else {
				// Removing the footer before adding it keeps at most one copy attached.
				fragment.listView.removeFooterView(fragment.footerView);
				fragment.listView.addFooterView(fragment.footerView);

				fragment.requestPage();
			}
		}
	}

}
