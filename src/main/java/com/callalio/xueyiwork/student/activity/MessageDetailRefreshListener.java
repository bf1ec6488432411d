/*
 * Pull-to-refresh callback that restarts paging at page 1 and resets the paging flags, so the
 * scroll listener can fetch later pages again.
 */
package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.view.RefreshCallback;

class MessageDetailRefreshListener implements RefreshCallback {

    final MyMessageDetailActivity activity;

    MessageDetailRefreshListener(MyMessageDetailActivity activity) {
        this.activity = activity;
    }

    public void onCallback() {
        activity.curPage = 1;
        activity.loadPage();
        activity.canLoadMore = true;
        activity.listShown = true;
        activity.loading = false;
        activity.noMoreData = false;
    }
}
