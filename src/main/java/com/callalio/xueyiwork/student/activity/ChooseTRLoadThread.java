/*
 * Loads the TR type list off the main thread into activity.types and reports to updateHandler: 0
 * when at least one type came back, 1 for null or empty.
 */
package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.api.StudentXmlApi;

class ChooseTRLoadThread extends Thread {
    final ChooseTRTypeActivity activity;

    ChooseTRLoadThread(ChooseTRTypeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        activity.types = new StudentXmlApi(activity.context).getTrTypes();
        // Null and an empty list both take the empty-screen path.
        if (activity.types != null && activity.types.size() > 0) {
            activity.updateHandler.sendEmptyMessage(0);
        } else {
            activity.updateHandler.sendEmptyMessage(1);
        }
    }
}
