/*
 * Starts the next page load for the wrong-answer or favourite list as the user nears its bottom.
 * It reads the activity's paging flags, so every flag must be kept current by the activity's
 * loading code.
 */
package com.callalio.xueyiwork.student.activity;

import android.widget.AbsListView;

/**
 * 滚动到列表底部时加载下一页错题/收藏题
 */
class ListScrollListener implements AbsListView.OnScrollListener {

    /**
     * Supplies the paging flags and loadData.
     */
    final WrongAndFavoriteBookFragAty activity;

    ListScrollListener(WrongAndFavoriteBookFragAty activity) {
        this.activity = activity;
    }

    /**
     * Scroll state changes are ignored; only positions matter.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Loads the next page when fewer than half a screen of rows remain below the visible ones.
        if (((totalItemCount - firstVisibleItem - visibleItemCount) < (visibleItemCount / 2))
                && activity.hasNextPage && activity.firstLoad && !activity.loading && !activity.reachedEnd) {
            // With 40 rows, the first visible at 30 and 8 visible, 2 rows remain, which is under
            // 4, so a load starts. The loading flag stops repeated calls while that load runs.
            activity.loadData();
        }
    }
}
