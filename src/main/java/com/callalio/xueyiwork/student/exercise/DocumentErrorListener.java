package com.callalio.xueyiwork.student.exercise;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Receives Volley failures for document page requests, after the retry set in the policy is used
 * up.
 */
class DocumentErrorListener implements Response.ErrorListener {

    final HistoryDocumentFragment fragment;

    DocumentErrorListener(HistoryDocumentFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
