/*
 * Starts loading the next message page when the list is scrolled near its end, unless paging is
 * disabled, hidden, already loading or finished.
 */
package com.callalio.xueyiwork.student.activity;

import android.graphics.Color;
import android.widget.AbsListView;

class MessageDetailScrollListener implements AbsListView.OnScrollListener {

    final MyMessageDetailActivity activity;

    MessageDetailScrollListener(MyMessageDetailActivity activity) {
        this.activity = activity;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Near the end means fewer rows remain below the visible ones than half a screen. With 40
        // rows, first visible 28 and 10 visible, 2 remain, which is under 5, so it fires.
        if (((totalItemCount - firstVisibleItem - visibleItemCount) < (visibleItemCount / 2))
                && activity.canLoadMore && activity.listShown && !activity.loading && !activity.noMoreData) {
            //如果已经加载完全部数据了，则显示已经完全加载信息给用户，设置footerview的背景颜色
            if (activity.messageList.size() == activity.allCount) {
                activity.footerView.setBackgroundColor(Color.GREEN);
                //不需要再加载了，将加载页面视图从ListView上移除
                activity.listView.removeFooterView(activity.footerView);
            } else {
                //若没有加载完所有数据，则加载下一页数据
                activity.loadPage();
            }
        }
    }
}
