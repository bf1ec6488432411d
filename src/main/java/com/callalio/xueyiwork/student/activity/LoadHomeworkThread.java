/*
 * Loads the homework for trHomeworkId off the main thread and keeps its question list on
 * CorrectSetActivity. It then tells activity.handler 0 when there are questions or 5 when there
 * are none.
 */
package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.api.StudentXmlApi;

class LoadHomeworkThread extends Thread {
    final CorrectSetActivity activity;

    LoadHomeworkThread(CorrectSetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bigHomework = new StudentXmlApi(activity.context).getBigHomework(activity.trHomeworkId);
        // When the fetch returns null, questions keeps whatever value it already had, and the
        // check below decides on that value.
        if (activity.bigHomework != null)
            activity.questions = activity.bigHomework.getBigHomeworkList();
        if (activity.questions != null && activity.questions.size() > 0) {
            activity.handler.sendEmptyMessage(0);
        } else {
            activity.handler.sendEmptyMessage(5);
        }
    }
}
