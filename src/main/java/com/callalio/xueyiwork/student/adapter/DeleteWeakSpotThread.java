/*
 * Runs the weak-spot deletion request off the UI thread and reports to the adapter's handler: code
 * 2 with the curId as msg.obj on success, otherwise an empty code 1.
 */
package com.callalio.xueyiwork.student.adapter;

import android.os.Message;

import com.callalio.xueyiwork.student.api.StudentXmlApi;

class DeleteWeakSpotThread extends Thread {
    final KnowledgeTreeAdapter adapter;
    final String requestId;
    final String curId;

    DeleteWeakSpotThread(KnowledgeTreeAdapter adapter, String requestId, String curId) {
        this.adapter = adapter;
        this.requestId = requestId;
        this.curId = curId;
    }

    @Override
    public void run() {
        StudentXmlApi api = new StudentXmlApi(adapter.context);
        boolean deleteSuccess = api.deleteWeakSpot(requestId, curId);
        if(deleteSuccess) {
            // Message.obtain takes a pooled message; the id travels in obj so the handler knows
            // which entry to remove from the category list.
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = curId;
            adapter.handler.sendMessage(msg);
        }
        else {
            adapter.handler.sendEmptyMessage(1);
        }
    }
}
