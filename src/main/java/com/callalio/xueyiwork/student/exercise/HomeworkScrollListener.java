package com.callalio.xueyiwork.student.exercise;

import android.widget.AbsListView;

class HomeworkScrollListener implements AbsListView.OnScrollListener {
	final NewHomeworkFragment owner;

	HomeworkScrollListener(NewHomeworkFragment fragment) {
		this.owner=fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// close to the end of the list: load the next page, or drop the footer once everything is loaded
		if(totalItemCount-firstVisibleItem-visibleItemCount < visibleItemCount/2){
			// When every document the server reported is loaded, the footer is dropped. Otherwise
			// it is removed and re-added so only one copy exists, then the next page is requested.
			if(owner.hasNextPage&&owner.canLoadMore&&!owner.isRequesting&&!owner.isRefreshing){
				if(owner.documents.size()==owner.totalCount){
					owner.listView.removeFooterView(owner.footerView);
				}else{
					owner.listView.removeFooterView(owner.footerView);
					owner.listView.addFooterView(owner.footerView);
					owner.requestData();
				}
			}
		}
	}

}
