/*
 * Closes the manual-choice screen when the scan screen broadcasts that it is finishing, so both
 * leave together. Intents with any other action are ignored.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 扫描答题卡完成后关闭手动选择页面
 */
class ManualChooseReceiver extends BroadcastReceiver {

    /**
     * The screen to close; onReceive only calls finish on it.
     */
    final ManualChooseActivity activity;

    ManualChooseReceiver(ManualChooseActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.callalio.xueyiwork.student.ScanAnswerActivity.finishActivity")) {
            activity.finish();
        }
    }
}
