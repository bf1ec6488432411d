package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.view.RefreshCallback;

class MessageDetailRefreshListener implements RefreshCallback {

    final MyMessageDetailActivity activity;

    MessageDetailRefreshListener(MyMessageDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Refresh restarts at page 1. The flags are reset before loadPage is called, so the load runs
     * and the scroll listener can page again.
     */
    public void onCallback() {
        activity.curPage = 1;
        activity.canLoadMore = true;
        activity.listShown = true;
        activity.loading = false;
        activity.noMoreData = false;
        activity.loadPage();
    }
}
