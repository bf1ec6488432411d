/*
 * Reacts to a pull-to-refresh. Without a network it posts message 0 to the fragment's handler.
 * Otherwise it clears the list, the adapter and lastId, so loadPage fetches the first page and the
 * response builds a new adapter.
 */
package com.callalio.xueyiwork.student.exercise;

import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.view.RefreshListener;

class DocumentRefreshListener implements RefreshListener {

    final HistoryDocumentFragment fragment;

    DocumentRefreshListener(HistoryDocumentFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtil.isNetworkAvailable(fragment.context)) {
            fragment.handler.sendEmptyMessage(0);
        } else {
            fragment.documents = null;
            fragment.adapter = null;
            fragment.lastId = 0;
            fragment.loadPage();
        }
    }
}
