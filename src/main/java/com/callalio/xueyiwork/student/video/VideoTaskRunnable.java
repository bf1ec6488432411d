/*
 * Runnable that toggles the activity's playback controls each time it runs, so it can be posted to
 * a handler.
 */
package com.callalio.xueyiwork.student.video;

class VideoTaskRunnable implements Runnable {
    final ActivityVideoOnline activity;

    VideoTaskRunnable( ActivityVideoOnline activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toggleControls();
    }
}
