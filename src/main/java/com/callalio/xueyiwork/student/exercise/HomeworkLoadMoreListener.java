/*
 * Handles the footer's load-more button. It hides the footer, then either warns that there is no
 * network or sets canLoadMore and hasNextPage again and calls requestData. requestData still does
 * nothing while another request is running.
 */
package com.callalio.xueyiwork.student.exercise;

import android.view.View;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;

class HomeworkLoadMoreListener implements View.OnClickListener {
	final NewHomeworkFragment owner;

	HomeworkLoadMoreListener(NewHomeworkFragment fragment) {
		this.owner=fragment;
	}

	@Override
	public void onClick(View v) {
		if(owner.listView.getFooterViewsCount()>0){
			if(null!=owner.footerView){
				owner.footerView.setVisibility(View.GONE);
			}
		}
		if(!NetworkUtil.isNetworkAvailable(owner.getActivity())){
			ToastUtil.showToast(owner.getActivity(), owner.getString(R.string.net_notconnect), 0);
		}
		else{
			owner.canLoadMore=true;
			owner.hasNextPage=true;
			owner.requestData();
		}
	}
}
