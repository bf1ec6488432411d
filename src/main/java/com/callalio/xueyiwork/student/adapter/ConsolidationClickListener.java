/*
 * Handles a tap on the consolidation area of the weak-spot dialog. It checks connectivity, then
 * starts a SyncThread whose result code comes back to a SyncResultHandler on the thread that built
 * this listener. The listener carries the dialog, progress bar, layout and category id, and the
 * handler and the later OpenExerciseBookThread read them through their parent reference.
 */
package com.callalio.xueyiwork.student.adapter;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.customize.UpgradeDialog;

class ConsolidationClickListener implements View.OnClickListener {
    final KnowledgeTreeAdapter adapter;
    final UpgradeDialog dialog;
    final String curId;
    final LinearLayout layout;
    Handler handler;
    final ProgressBar progressBar;

    ConsolidationClickListener(KnowledgeTreeAdapter adapter, UpgradeDialog dialog, ProgressBar progressBar, String curId, LinearLayout layout) {

        this.adapter = adapter;
        this.dialog = dialog;
        this.progressBar = progressBar;
        this.curId = curId;
        this.layout=layout;
        // The handler is made here, so it binds to the looper of the thread that constructs the
        // listener; from showConsolidationDialog's touch path that is the UI thread.
        this.handler = new SyncResultHandler(this);
    }

    @Override
    public void onClick(View v) {
        // The view is disabled at once so repeated taps cannot start several syncs; only result
        // code 3 enables the layout again.
        v.setEnabled(false);
        if(!NetworkUtil.isConnected(adapter.context)) {
            ToastUtil.showToast(adapter.context, adapter.context.getString(R.string.net_notconnect), 0);
            dialog.dismiss();
        } else {
            new SyncThread(this).start();
        }
    }
}
