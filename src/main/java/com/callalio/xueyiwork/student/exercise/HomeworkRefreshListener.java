package com.callalio.xueyiwork.student.exercise;

import com.callalio.xueyiwork.student.view.RefreshCallback;

class HomeworkRefreshListener implements RefreshCallback {
	final NewHomeworkFragment owner;

	HomeworkRefreshListener(NewHomeworkFragment fragment) {
		this.owner=fragment;
	}

	/**
	 * Pull-to-refresh asks for the first page. The flags are reset before requestData is called, so
	 * the flag it sets stands while the request is in flight.
	 */
	@Override
	public void onCallback() {
		owner.lastId=0;
        owner.hasNextPage=true;
        owner.canLoadMore=true;
        owner.isRequesting=false;
        owner.isRefreshing=false;
        owner.requestData();
	}
}
