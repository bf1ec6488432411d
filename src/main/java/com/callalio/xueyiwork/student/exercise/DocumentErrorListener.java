/*
 * Volley calls this when the request built in HistoryDocumentFragment.loadPage fails, including
 * after its single retry. The document list and lastId are left as they were, so a later scroll or
 * refresh asks for the same page again.
 */
package com.callalio.xueyiwork.student.exercise;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ToastUtil;

class DocumentErrorListener implements Response.ErrorListener {

    final HistoryDocumentFragment fragment;

    DocumentErrorListener(HistoryDocumentFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Closes the indicators as a response does, and tells the user that the load failed.
        fragment.refreshableView.onRefreshComplete();
        fragment.loadingLayout.setVisibility(View.GONE);
        ToastUtil.showToast(fragment.context, fragment.getString(R.string.load_failure), Toast.LENGTH_SHORT);
    }
}
