/*
 * Pull-to-refresh callback: it returns to page 1 and clears the loading and end flags so that
 * requestPage can start again; the handler then replaces the list.
 */
package com.callalio.xueyiwork.student.exercise;

import com.callalio.xueyiwork.student.view.RefreshCallback;

class HomeworkRefreshListener2 implements RefreshCallback {

	final HomeworkListFragment fragment;

	HomeworkRefreshListener2(HomeworkListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCallback() {
		fragment.page = 1;
		fragment.hasMore = true;
		fragment.canLoad = true;
		fragment.loading = false;
		fragment.noMoreData = false;
		fragment.requestPage();
	}
}
