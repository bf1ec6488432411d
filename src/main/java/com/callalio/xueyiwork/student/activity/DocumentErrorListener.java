/*
 * Volley error handler for the document detail request; any failure leaves the same screen as an
 * empty response: loading hidden, empty-state text shown, list hidden.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DocumentErrorListener implements Response.ErrorListener {
    final ViewDocumentActivity activity;

    DocumentErrorListener(ViewDocumentActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        activity.loadingLayout.setVisibility(View.GONE);
        activity.notDataText.setVisibility(View.VISIBLE);
        activity.documentListView.setVisibility(View.GONE);
    }
}
