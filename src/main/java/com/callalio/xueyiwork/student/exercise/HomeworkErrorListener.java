package com.callalio.xueyiwork.student.exercise;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class HomeworkErrorListener implements ErrorListener {
	final NewHomeworkFragment fragment;

	HomeworkErrorListener(NewHomeworkFragment fragment) {
		this.fragment=fragment;
	}

	/**
	 * Nothing is reset here, so isRequesting stays true after a failed request.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {

	}


}
