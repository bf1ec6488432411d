/*
 * Parses a list response into DocumentRequest and merges its entries into the fragment's
 * documents. It then updates the total shown by the tab host and refreshes the adapter. lastId is
 * set to the ID of the last entry held and becomes the paging cursor for the next request.
 */
package com.callalio.xueyiwork.student.exercise;

import android.view.View;

import com.android.volley.Response.Listener;
import com.callalio.xueyiwork.student.api.GsonUtil;
import com.callalio.xueyiwork.student.bean.DocumentRequest;
import com.callalio.xueyiwork.student.bean.DocumentRequest.DataEntity.TeachsEntity;

import java.util.List;

class HomeworkResponseListener implements Listener<String> {
	final NewHomeworkFragment fragment;

	HomeworkResponseListener(NewHomeworkFragment fragment) {
		this.fragment=fragment;
	}

	public void onResponse(String response) {
		handleResponse(response);
	}
	public void  handleResponse(String responseData){
		fragment.listView.onRefreshComplete();
		DocumentRequest bean = GsonUtil.fromJson2(responseData,DocumentRequest.class);
		if(bean!=null&&bean.getData()!=null&&bean.getData().getTeachs()!=null){
			List<TeachsEntity> all = bean.getData().getTeachs();
			// the first page replaces the list, later pages are appended
			if(fragment.lastId == 0){
				fragment.documents.clear();
			}
			fragment.documents.addAll(all);
			fragment.totalCount = bean.getData().getTotal();
			fragment.tabHost.showCount(fragment.totalCount);
			fragment.adapter.notifyDataSetChanged();
			if(fragment.documents.size()>0){
				// For example, if the last entry has ID 57, the next fetch sends lastId=57. If the
				// list is empty, lastId keeps its old value.
				fragment.lastId = fragment.documents.get(fragment.documents.size()-1).getID();
			}
		}
		// This runs even when parsing fails or fields are missing, so the footer hides and a later
		// requestData is not blocked.
		fragment.footerView.setVisibility(View.GONE);
		fragment.isRequesting=false;
	}
}
