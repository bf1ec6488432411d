package com.callalio.xueyiwork.student.video;

import java.util.TimerTask;

class OnlinePrepareTimerTask extends TimerTask {
    final OnlinePreparedListener owner;

    OnlinePrepareTimerTask(OnlinePreparedListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs on the Timer thread, so it only posts to uiHandler. The Timer ends with the screen.
        if (owner.activity.isFinishing()) {
            owner.progressTimer.cancel();
            return;
        }
        owner.activity.uiHandler.sendEmptyMessage(1);
    }

}
