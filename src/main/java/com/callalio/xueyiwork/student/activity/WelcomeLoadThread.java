/*
 * Runs checkDatabaseVersion off the main thread, then marks databaseChecked and sends 1 to
 * activity.handler.
 */
package com.callalio.xueyiwork.student.activity;

class WelcomeLoadThread extends Thread {
    final WelcomeAty activity;

    WelcomeLoadThread(WelcomeAty activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        activity.checkDatabaseVersion();
        // The flag is set before the message goes out, so the handler already sees it as true.
        activity.databaseChecked = true;
        activity.handler.sendEmptyMessage(1);
    }
}
