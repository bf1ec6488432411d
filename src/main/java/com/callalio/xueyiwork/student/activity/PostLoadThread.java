/*
 * Drives the homework timer by sending message 2 to the activity's handler once a second. It stops
 * when the activity is finishing or destroyed, or when the thread is interrupted.
 */
package com.callalio.xueyiwork.student.activity;

/**
 * 做作业计时：习题加载完成后每秒通知界面一次（ExerciseBookHandler 的 2 号消息使 offset 加一并刷新标题时间）
 */
class PostLoadThread extends Thread {

    /**
     * Shared with the UI thread only through its handler and lifecycle checks.
     */
    final NewExerciseBookFragAty activity;

    PostLoadThread(NewExerciseBookFragAty activity) {
        this.activity = activity;
    }

    public void run() {
        super.run();
        while (!activity.isFinishing() && !activity.isDestroyed()) {
            try {
                // The first tick comes one second after start, and the lifecycle is checked again
                // only after each sleep.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt ends the timer at once, without a last tick.
                return;
            }
            activity.handler.sendEmptyMessage(2);
        }
    }
}
