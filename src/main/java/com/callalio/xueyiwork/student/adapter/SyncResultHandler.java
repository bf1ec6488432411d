/*
 * Receives SyncThread's result on the listener's thread. Code 3 means the sync reported expiry and
 * shows the upgrade dialog, code 2 shows the progress bar and fetches the exercises, and code 4
 * means there was no sync result and shows an error toast.
 */
package com.callalio.xueyiwork.student.adapter;

import android.os.Handler;
import android.os.Message;

import com.callalio.xueyiwork.student.api.ToastUtil;

class SyncResultHandler extends Handler {
    final ConsolidationClickListener parent;

    SyncResultHandler(ConsolidationClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 3: {
                parent.adapter.showUpgradeDialog();
                // Only here is the consolidation layout enabled again; after codes 2 and 4 it
                // stays disabled.
                parent.layout.setEnabled(true);
                break;
            }
            case 2: {
                // 0 is View.VISIBLE.
                parent.progressBar.setVisibility(0);
                new OpenExerciseBookThread(this).start();
                break;
            }
            case 4: {
                ToastUtil.showToast(parent.adapter.context, "返回数据出错，请稍后再试！", 0);
                break;
            }
        }
    }
}
