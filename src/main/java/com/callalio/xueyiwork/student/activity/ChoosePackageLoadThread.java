/*
 * Fetches pay order information off the main thread and stores it on the activity. It then signals
 * ChoosePackageHandler through resultHandler: 1 for a null result, 0 otherwise.
 */
package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.api.StudentXmlApi;

class ChoosePackageLoadThread extends Thread {
    final ChoosePackageTypeActivity activity;

    ChoosePackageLoadThread(ChoosePackageTypeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        // Assigned before any message is sent, so the handler reads this call's result.
        activity.payOrderInfo = new StudentXmlApi(activity.context).getPayOrderInfo(1);
        if (activity.payOrderInfo == null) activity.resultHandler.sendEmptyMessage(1);
        else {
            activity.resultHandler.sendEmptyMessage(0);
        }
    }
}
