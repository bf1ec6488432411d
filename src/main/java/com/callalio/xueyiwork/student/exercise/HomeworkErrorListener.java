package com.callalio.xueyiwork.student.exercise;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ToastUtil;

class HomeworkErrorListener implements ErrorListener {
	final NewHomeworkFragment fragment;

	HomeworkErrorListener(NewHomeworkFragment fragment) {
		this.fragment=fragment;
	}

	/**
	 * Closes the indicators and clears isRequesting as a response does, and tells the user that
	 * the load failed.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.listView.onRefreshComplete();
		fragment.footerView.setVisibility(View.GONE);
		fragment.isRequesting=false;
		ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string.load_failure), Toast.LENGTH_SHORT);
	}


}
