/*
 * Background thread that turns the activity's loaded weak spots into grade and chapter rows from
 * the local database and stores them in gradeChapters. It then signals the handler: 3 for a null
 * result, and 1 otherwise so that the adapter is built.
 */
package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.database.DatabaseHelper;

class WeakSpotResultLoader extends Thread {
    final WeakSpotCollectActivity activity;

    WeakSpotResultLoader(WeakSpotCollectActivity activity) {
        this.activity = activity;
    }

    public void run() {
        super.run();
        this.activity.gradeChapters = DatabaseHelper.getInstance(this.activity.context)
                .getWeakSpotGradeAndChapters(this.activity.weakSpots);
        if (this.activity.gradeChapters == null
                || this.activity.gradeChapters.size() < 0) {
            this.activity.handler.sendEmptyMessage(3);
        } else {
            this.activity.handler.sendEmptyMessage(1);
        }
    }
}
