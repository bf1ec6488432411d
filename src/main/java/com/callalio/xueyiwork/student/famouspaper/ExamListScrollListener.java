/*
 * Starts loading the next page when the list is scrolled near its end and the activity's flags
 * allow it.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.widget.AbsListView;

import com.callalio.xueyiwork.student.api.Logger;

class ExamListScrollListener implements AbsListView.OnScrollListener {
	final FamousExamListAty activity;

	ExamListScrollListener(FamousExamListAty activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True when fewer items remain below the view than half the visible count: total 20, first
		// 10, visible 8 leaves 2, which is under 4.
		boolean needLoad = (((totalItemCount - firstVisibleItem) - visibleItemCount) < (visibleItemCount / 2));
		if (needLoad) {
			Logger.printOut("isCompeti---->" + activity.allLoaded);
			boolean canLoad = activity.hasResults && activity.canRefresh
					&& !activity.running && !activity.allLoaded;
			if (canLoad) {
				activity.startLoading();
			}
		}
	}
}
