/*
 * Takes a Volley string response, logs it, parses it into NewHWCountRequest with GsonUtil and
 * passes its data to ExerciseFragment.updateCounts.
 */
package com.callalio.xueyiwork.student.exercise;

import com.android.volley.Response;
import com.callalio.xueyiwork.student.api.GsonUtil;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.bean.NewHWCountRequest;

class HomeworkCountListener implements Response.Listener<String> {
	final ExerciseFragment host;

	HomeworkCountListener(ExerciseFragment host) {
		this.host = host;
	}

	@Override
	public void onResponse(String response)
	{
		// Only delegates, so handleResponse can also be called directly with a JSON string.
		handleResponse(response);
	}

	public void handleResponse(String json)
	{
		Logger.logError("geteachbanknew", json);
		NewHWCountRequest information = GsonUtil.fromJson2(json, NewHWCountRequest.class);
		host.updateCounts(information.getData());
	}
}
