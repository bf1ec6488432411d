/*
 * Handles pull-to-refresh by restarting at page 1 and asking the fragment to load, then resetting
 * its loading flags so that scroll loading can resume.
 */
package com.callalio.xueyiwork.student.exercise;

class HistoryRefreshCallback implements com.callalio.xueyiwork.student.view.RefreshCallback {

    final HistoryHomeworkFragment fragment;

    HistoryRefreshCallback(HistoryHomeworkFragment exerciseBookFragment) {
        this.fragment = exerciseBookFragment;
    }

    @Override
    public void onCallback() {
        fragment.curPage = 1;
        fragment.loadData();
        fragment.hasMore = true;
        fragment.canLoad = true;
        fragment.loading = false;
        fragment.allLoaded = false;
    }
}
