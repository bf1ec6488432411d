/*
 * Starts loading the next page when the list is scrolled near its end and the fragment's flags
 * allow it. Once the list already holds every item, it removes the footer instead of loading.
 */
package com.callalio.xueyiwork.student.exercise;

import android.graphics.Color;
import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    final HistoryHomeworkFragment fragment;

    LoadMoreScrollListener(HistoryHomeworkFragment exerciseBookFragment) {
        this.fragment = exerciseBookFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // 判断滚动到底部
        if (totalItemCount - firstVisibleItem - visibleItemCount < visibleItemCount / 2) {
            if (fragment.hasMore && fragment.canLoad && !fragment.loading && !fragment.allLoaded) {
                if (fragment.homeworkList.size() == fragment.allCount) {
                    fragment.footView.setBackgroundColor(Color.GREEN);
                    fragment.listView.removeFooterView(fragment.footView);
                } else {
                    fragment.loadData();
                }
            }
        }

    }
}
