/*
 * Saves a homework submission off the UI thread. It passes the request and form parameters, an
 * audio file path and a comment to StudentXmlApi.saveHomework, stores the result on the activity,
 * and then sends 3 on success or 4 on failure to the activity's handler.
 */
package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.api.StudentXmlApi;

import java.util.Map;

/**
 *保存作业的线程
 */
class SubmitThread extends Thread {
    final Map params;
    final Map formParams;
    final String audioFilePath;
    final String comment;
    final CorrectSetActivity activity;


    SubmitThread(CorrectSetActivity activity, Map params, Map formParams, String audioFilePath, String comment) {
        this.activity = activity;
        this.params = params;
        this.formParams = formParams;
        this.audioFilePath = audioFilePath;
        this.comment = comment;
    }

    @Override
    public void run() {
        StudentXmlApi studentXmlApi = new StudentXmlApi(activity.context);
        // savedHomework is assigned before either message is sent, so whoever handles the message
        // can already read the saved result.
        activity.savedHomework = studentXmlApi.saveHomework(params, formParams, audioFilePath, comment);
        if (activity.savedHomework.isSuccess()) {
            activity.handler.sendEmptyMessage(3);
        } else {
            activity.handler.sendEmptyMessage(4);
        }
    }
}
