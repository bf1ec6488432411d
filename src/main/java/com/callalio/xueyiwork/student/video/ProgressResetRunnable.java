/*
 * When run, its only action is calling toggleControls on the held activity.
 */
package com.callalio.xueyiwork.student.video;

class ProgressResetRunnable implements Runnable {
    final ActivityVideoOnlineYanQi activity;

    ProgressResetRunnable (ActivityVideoOnlineYanQi activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toggleControls();
    }
}
