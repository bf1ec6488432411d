/*
 * Volley success handler for a document's detail request: it hides the loading layout, parses the
 * JSON into DocumentDetailRequest, and then either shows the empty-state text or lists the image
 * URLs. The list it stores in activity.itemList is the one DocumentItemClickListener indexes by
 * row position.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.View;

import com.android.volley.Response;
import com.callalio.xueyiwork.student.adapter.ImageAdapter;
import com.callalio.xueyiwork.student.api.GsonUtil;
import com.callalio.xueyiwork.student.bean.DocumentDetailRequest;

class DocumentDetailListener implements Response.Listener {
    final ViewDocumentActivity activity;

    DocumentDetailListener(ViewDocumentActivity activity) {
        this.activity = activity;
    }

    /**
     * The cast assumes the request delivers its body as a String.
     */
    public void onResponse(Object response) {
        showDocumentImages((String)response);
    }

    public void showDocumentImages(String response) {
        activity.loadingLayout.setVisibility(View.GONE);
        DocumentDetailRequest request = GsonUtil.fromJson2(response, DocumentDetailRequest.class);
        // A parse failure, missing data or an empty image list all count as no data.
        if (request == null || request.getData() == null
                || request.getData().getTeacImages() == null
                || request.getData().getTeacImages().isEmpty()) {
            activity.notDataText.setVisibility(View.VISIBLE);
            activity.documentListView.setVisibility(View.GONE);
        } else {
            activity.itemList = request.getData().getTeacImages();
            ImageAdapter adapter = new ImageAdapter(activity.context, activity.itemList);
            activity.documentListView.setAdapter(adapter);
        }
    }
}
