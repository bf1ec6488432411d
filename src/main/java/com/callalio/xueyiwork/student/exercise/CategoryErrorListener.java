/*
 * Handles a failed category request for OnlineVideoFragment by showing its failure view and
 * dismissing the progress dialog when one exists.
 */
package com.callalio.xueyiwork.student.exercise;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CategoryErrorListener implements Response.ErrorListener {
    final OnlineVideoFragment owner;

    CategoryErrorListener(OnlineVideoFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.failView.setVisibility(View.VISIBLE);
        // The dialog may not exist yet, so it is checked before dismissal.
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
    }
}
