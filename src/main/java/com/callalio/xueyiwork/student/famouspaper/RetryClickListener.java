/*
 * Retries loading: hides the footer, re-enables refresh only when a network exists, and restarts
 * loading either way, relying on the load thread's own network check to report failure.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.view.View;
import android.widget.Toast;

import com.callalio.xueyiwork.student.api.NetworkUtil;

class RetryClickListener implements View.OnClickListener {
	final FamousExamListAty activity;

	RetryClickListener(FamousExamListAty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (ExamListAty.examListView.getFooterViewsCount() > 0 && activity.footerView != null) {
			activity.footerView.setVisibility(View.GONE);
		}
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			Toast.makeText(activity, "网络错误，请检查网络是否连接", Toast.LENGTH_SHORT).show();
		} else {
			activity.canRefresh = true;
		}
		activity.hasResults = true;
		activity.startLoading();
	}

}
