package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.api.StudentXmlApi;

class WeakSpotCollectLoader extends Thread {
    final WeakSpotCollectActivity activity;
    final String gradeId;
    final String subjectId;

    WeakSpotCollectLoader(WeakSpotCollectActivity activity, String gradeId, String subjectId) {
        this.activity = activity;
        this.gradeId = gradeId;
        this.subjectId = subjectId;
    }

    /**
     * Fetches weak spots for this grade and subject. A null or empty result sends 3; otherwise it
     * sends 0, which makes WeakSpotCollectHandler show the list and call startBackgroundLoad.
     */
    public void run() {
        super.run();
        this.activity.weakSpots = new StudentXmlApi(this.activity.context).getWeakSpots(this.gradeId, this.subjectId);
        if (this.activity.weakSpots == null
                || this.activity.weakSpots.size() == 0) {
            this.activity.handler.sendEmptyMessage(3);
        } else {
            this.activity.handler.sendEmptyMessage(0);
        }
    }
}
