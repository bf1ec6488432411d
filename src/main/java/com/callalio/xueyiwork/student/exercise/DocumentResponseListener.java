/*
 * Handles the body of a successful history document request. It ends the refresh and loading
 * indicators, parses the JSON into a DocumentRequest and appends the entries to the fragment's
 * documents list. The first page creates the adapter and sets it on the list view. Later pages
 * reuse the same list object and only notify the existing adapter.
 */
package com.callalio.xueyiwork.student.exercise;

import android.view.View;

import com.android.volley.Response;
import com.callalio.xueyiwork.student.api.GsonUtil;
import com.callalio.xueyiwork.student.bean.DocumentRequest;

import java.util.List;

class DocumentResponseListener implements Response.Listener<String> {

    final HistoryDocumentFragment fragment;

    DocumentResponseListener(HistoryDocumentFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onResponse(String response) {
        parseResponse(response);
    }

    public void parseResponse(String response) {
        fragment.refreshableView.setVisibility(View.VISIBLE);
        fragment.refreshableView.onRefreshComplete();
        fragment.loadingLayout.setVisibility(View.GONE);
        //解析JSON,更新数据

        DocumentRequest request = GsonUtil.fromJson2(response, DocumentRequest.class);
        if (request != null && request.getData() != null) {
            List<DocumentRequest.DataEntity.TeachsEntity> teachs = request.getData().getTeachs();
            // A null, dataless or empty page changes nothing further: the indicators are ended
            // above, but the list and lastId stay as they were.
            if (teachs != null && !teachs.isEmpty()) {

                // The last entry's ID becomes the cursor that the next loadPage sends; for
                // example, a page whose final entry has ID 35 sets lastId to 35.
                fragment.lastId = teachs.get(teachs.size() - 1).getID();
                // A null list means this is the first page since a refresh, so the page's own list
                // object becomes the shared list.
                if (fragment.documents == null) {
                    fragment.documents = teachs;
                } else {
                    fragment.documents.addAll(teachs);
                }

                if (!fragment.documents.isEmpty()) {
                    if (fragment.adapter == null) {
                        fragment.adapter = new DocumentAdapter(fragment, fragment.context, fragment.documents);
                        fragment.listView.setAdapter(fragment.adapter);
                    } else {
                        fragment.adapter.notifyDataSetChanged();
                    }
                } else {
                    fragment.noDataText.setVisibility(View.VISIBLE);
                }

            }
        }
    }
}
