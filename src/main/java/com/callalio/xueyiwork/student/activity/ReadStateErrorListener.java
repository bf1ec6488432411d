/*
 * Volley error handler for the read-state update: any failure only shows the request-error toast,
 * leaving hasChanged and the shown history state as they were.
 */
package com.callalio.xueyiwork.student.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ToastUtil;

//更新资料阅读状态监听
class ReadStateErrorListener implements Response.ErrorListener {
    final ViewDocumentActivity activity;

    ReadStateErrorListener(ViewDocumentActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        ToastUtil.showToast(activity.context, activity.getString(R.string.request_error), 0);
    }
}
