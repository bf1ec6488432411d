package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.api.StudentXmlApi;

class WeakSpotCollectLoader extends Thread {
    final WeakSpotCollectActivity activity;
    final String studentId;
    final String bankId;

    WeakSpotCollectLoader(WeakSpotCollectActivity activity, String studentId, String bankId) {
        this.activity = activity;
        this.studentId = studentId;
        this.bankId = bankId;
    }

    /**
     * Fetches weak spots for this student and bank. A null or empty result sends 3; otherwise it
     * sends 0, which makes WeakSpotCollectHandler show the list and call startBackgroundLoad.
     */
    public void run() {
        super.run();
        this.activity.weakSpots = new StudentXmlApi(this.activity.context).getWeakSpots(this.studentId, this.bankId);
        if (this.activity.weakSpots == null
                || this.activity.weakSpots.size() == 0) {
            this.activity.handler.sendEmptyMessage(3);
        } else {
            this.activity.handler.sendEmptyMessage(0);
        }
    }
}
