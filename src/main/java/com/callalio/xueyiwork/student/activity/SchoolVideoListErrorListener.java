/*
 * Volley error callback for the school video request that hides the loading layout and the video
 * list and shows the empty text, so any failed load ends in the empty state.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.View;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class SchoolVideoListErrorListener implements ErrorListener {

	SchoolVideoListErrorListener(SchoolVideoListActivity activity) {
		this.activity = activity;
	}

	final SchoolVideoListActivity activity;

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.loadingLayout.setVisibility(View.GONE);
		activity.emptyTextView.setVisibility(View.VISIBLE);
		activity.videoList.setVisibility(View.GONE);
	}

}
