/*
 * Animates the pull-down header of a RefreshableView back to its hidden margin. The background
 * loop lowers topMargin by 20 every 10 ms and publishes each value, the UI-thread progress
 * callback applies it to the header, and the post-execute step applies the clamped final margin
 * and sets the view's state to 3, the finished value.
 */
package com.callalio.xueyiwork.student.view;

import android.os.AsyncTask;

/**
 * 隐藏下拉头的任务，当未进行下拉刷新或下拉刷新完成后，此任务将会使下拉头重新隐藏。
 *
 */
class HeaderHideTask extends AsyncTask<Void, Integer, Integer> {

    /**
     * Owning view whose header params, hidden margin and state this task reads and writes.
     */
    final RefreshableView refreshView;

    HeaderHideTask(RefreshableView refreshView) {
        super();
        this.refreshView = refreshView;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return collapseHeader(params);
    }

    @Override
    protected void onPostExecute(Integer topMargin) {
        finishHeaderHide(topMargin);
    }

    @Override
    protected void onProgressUpdate(Integer... topMargin) {
        applyHeaderMargin(topMargin);
    }

    protected Integer collapseHeader(Void... params) {
        int topMargin = refreshView.headerParams.topMargin;
        while (true) {
            topMargin = topMargin - 20;
            // Example: from topMargin 15 with hiddenMargin -60, the loop publishes -5, -25 and
            // -45, then reaches -65, clamps it to -60 and returns it without publishing.
            if (topMargin <= refreshView.hiddenMargin) {
                topMargin = refreshView.hiddenMargin;
                break;
            }
            publishProgress(topMargin);
            refreshView.sleep(10);
        }
        return topMargin;
    }

    protected void applyHeaderMargin(Integer... margin) {
        int topMargin = margin[0].intValue();
        refreshView.headerParams.topMargin = topMargin;
        refreshView.headerView.setLayoutParams(refreshView.headerParams);
    }

    protected void finishHeaderHide(Integer topMargin) {
        refreshView.headerParams.topMargin = topMargin;
        refreshView.headerView.setLayoutParams(refreshView.headerParams);
        refreshView.refreshState =  3;
    }

}
