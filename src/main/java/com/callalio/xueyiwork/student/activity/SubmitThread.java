package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.api.StudentXmlApi;

import java.util.Map;

/**
 *保存作业的线程
 */
class SubmitThread extends Thread {
    final Map formParams;
    final Map headerParams;
    final String action;
    final String token;
    final CorrectSetActivity activity;


    SubmitThread(CorrectSetActivity activity, Map formParams, Map headerParams, String action, String token) {
        this.activity = activity;
        this.formParams = formParams;
        this.headerParams = headerParams;
        this.action = action;
        this.token = token;
    }

    @Override
    public void run() {
        StudentXmlApi studentXmlApi = new StudentXmlApi(activity.context);
        // The result is stored on the activity before the message is sent, so the handler can read
        // it. 3 means saved, 4 means failed.
        activity.savedHomework = studentXmlApi.saveHomework(formParams, headerParams, action, token);
        if (activity.savedHomework.isSuccess()) {
            activity.handler.sendEmptyMessage(3);
        } else {
            activity.handler.sendEmptyMessage(4);
        }
    }
}
