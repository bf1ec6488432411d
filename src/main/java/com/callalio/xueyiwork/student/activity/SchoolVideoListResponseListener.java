/*
 * Volley success listener for the school video list: it casts the response to a String, parses it
 * with GsonUtil into SchoolVideoListRequest, and then either fills the activity's list or shows
 * the empty text.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.View;

import com.android.volley.Response;
import com.callalio.xueyiwork.student.api.GsonUtil;
import com.callalio.xueyiwork.student.bean.SchoolVideoListRequest;
import com.callalio.xueyiwork.student.bean.SchoolVideoListRequest$Success_responseEntity;

import java.util.List;

class SchoolVideoListResponseListener implements Response.Listener {
	final SchoolVideoListActivity activity;

	SchoolVideoListResponseListener(SchoolVideoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		parseResponse((String) response);
	}

	public void parseResponse(String result) {
		// The loading layout is hidden first, so it disappears on every outcome, including a parse
		// that yields null.
		activity.loadingLayout.setVisibility(View.GONE);
		SchoolVideoListRequest requestBean = GsonUtil.fromJson2(result,
				SchoolVideoListRequest.class);
		if (requestBean != null) {
			List<SchoolVideoListRequest$Success_responseEntity> successResponseList = requestBean.getSuccess_response();
			// A null or empty success_response list is treated like a failed parse: the empty text
			// is shown and the list hidden.
			if (successResponseList != null && !successResponseList.isEmpty()) {
				SchoolVideoListAdapter adapter = new SchoolVideoListAdapter(activity,
						successResponseList);
				activity.videoList.setAdapter(adapter);
			} else {
				activity.emptyTextView.setVisibility(View.VISIBLE);
				activity.videoList.setVisibility(View.GONE);
			}
		} else {
			activity.emptyTextView.setVisibility(View.VISIBLE);
			activity.videoList.setVisibility(View.GONE);
		}
	}
}
