package com.callalio.xueyiwork.student.video;

import java.util.TimerTask;

class YanQiProgressTimerTask extends TimerTask {
    final YanQiPreparedListener owner;

    YanQiProgressTimerTask(YanQiPreparedListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs on the Timer thread, so view updates happen in the handler. The Timer ends with the
        // screen.
        if (owner.activity.isFinishing()) {
            owner.progressTimer.cancel();
            return;
        }
        owner.activity.handler.sendEmptyMessage(1);
    }

}
