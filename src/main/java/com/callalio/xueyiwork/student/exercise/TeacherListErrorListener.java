/*
 * Handles a failed teacher list request, after Volley's retries, by hiding the loading layout and
 * showing the no-data text.
 */
package com.callalio.xueyiwork.student.exercise;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 老师列表请求失败回调监听
 */
class TeacherListErrorListener implements Response.ErrorListener
{
	final TeacherListFragment fragment;

	TeacherListErrorListener(TeacherListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		this.fragment.loadingLayout.setVisibility(View.GONE);
		this.fragment.noDataView.setVisibility(View.VISIBLE);
	}
}
