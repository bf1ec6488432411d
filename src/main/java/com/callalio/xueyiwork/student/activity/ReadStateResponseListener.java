/*
 * Volley success handler for the read-state update. It parses the JSON into
 * UpdateReadStateRequest. A true data flag marks the activity as changed and redraws its history
 * state, while a false flag or an unparseable body shows the request-error toast.
 */
package com.callalio.xueyiwork.student.activity;

import com.android.volley.Response;
import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.GsonUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.bean.UpdateReadStateRequest;

//更新资料阅读状态监听
class ReadStateResponseListener implements Response.Listener {
    final ViewDocumentActivity activity;

    ReadStateResponseListener(ViewDocumentActivity activity) {
        this.activity = activity;
    }

    public void onResponse(Object response) {
        // The cast assumes the request delivers its body as a String.
        handleUpdateResponse((String)response);
    }

    public void handleUpdateResponse(String response) {
        UpdateReadStateRequest request = GsonUtil.fromJson2(response, UpdateReadStateRequest.class);
        if (request != null) {
            if (request.isData()) {
                activity.hasChanged = true;
                activity.showHistoryState();
            } else {
                ToastUtil.showToast(activity.context, activity.getString(R.string.request_error), 0);
            }
        } else {
            ToastUtil.showToast(activity.context, activity.getString(R.string.request_error), 0);
        }
    }
}
