/*
 * Slides a RefreshableView's header from its pulled-down margin up to topMargin 0, then runs the
 * view's refresh listener. Each background step lowers the margin by 20, publishes it and sleeps
 * 10 ms. On the UI thread, each published value first refreshes the header text for the current
 * state and then applies the margin.
 */
package com.callalio.xueyiwork.student.view;

import android.os.AsyncTask;

/**
 * 正在刷新的任务，这里通过不断的对下拉头的topMargin值进行递减来模拟滚动的效果。
 */
class RefreshStartTask extends AsyncTask<Void, Integer, Void> {
	
	final RefreshableView refreshView;

	RefreshStartTask(RefreshableView refreshView) {
		super();
		this.refreshView = refreshView;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return pullToRefresh(params);
	}

	@Override
	protected void onProgressUpdate(Integer... topMargin) {
		applyHeaderMargin(topMargin);
	}

	protected Void pullToRefresh(Void... params) {
		int topMargin = refreshView.headerParams.topMargin;
		while (true) {
			topMargin = topMargin - 20;
			if (topMargin <= 0) {
				topMargin = 0;
				break;
			}
			publishProgress(topMargin);
			refreshView.sleep(10);
		}
		// State 2 is the refreshing value; it is set before the final publish of 0 so the header
		// shows the refreshing text, and before onRefresh, which blocks this task until it
		// returns.
		refreshView.refreshState = 2;
		publishProgress(0);
		if (refreshView.refreshListener != null) {
			refreshView.refreshListener.onRefresh();
		}
		return null;
	}

	protected void applyHeaderMargin(Integer... topMargin) {
		refreshView.updateHeaderView();
        int margin = topMargin[0].intValue();
        refreshView.headerParams.topMargin = margin;
        refreshView.headerView.setLayoutParams(refreshView.headerParams);
	}

}
