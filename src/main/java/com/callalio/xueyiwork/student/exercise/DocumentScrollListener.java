/*
 * Drives paging for the history document list by calling loadPage when scrolling settles with the
 * last row visible.
 */
package com.callalio.xueyiwork.student.exercise;

import android.widget.AbsListView;

class DocumentScrollListener implements AbsListView.OnScrollListener{

    final HistoryDocumentFragment fragment;

    DocumentScrollListener(HistoryDocumentFragment fragment){
        this.fragment=fragment;
    }

    // Loads the next page once scrolling stops on the last item
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            int lastVisibleItemPosition = fragment.listView.getLastVisiblePosition();
            // The adapter check keeps this from firing before the first page arrives. For example,
            // with 20 rows loaded, stopping with position 19 visible requests the next page.
            if (fragment.adapter != null && lastVisibleItemPosition == fragment.adapter.getCount() - 1) {
                fragment.loadPage();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }
}
