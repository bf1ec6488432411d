/*
 * Applies weak-spot loading results to WeakSpotCollectActivity on the handler's thread, keyed by
 * msg.what.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WeakSpotCollectHandler extends Handler {
    final WeakSpotCollectActivity activity;

    WeakSpotCollectHandler(WeakSpotCollectActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Weak spots were found: shows the list and starts the background load.
            case 0:
                this.activity.noHomeworkLayout.setVisibility(View.GONE);
                this.activity.weakPointListView.setVisibility(View.VISIBLE);
                this.activity.startBackgroundLoad();
                return;
            // Chapter data is ready: builds a new adapter over gradeChapters.
            case 1:
                this.activity.weakPointListView.setAdapter(new WeakSpotChapterAdapter(
                        this.activity,
                        this.activity.gradeChapters));
                return;
            // Nothing to show: hides the list and shows the empty layout; other codes are ignored.
            case 3:
                this.activity.weakPointListView.setVisibility(View.GONE);
                this.activity.noHomeworkLayout.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
