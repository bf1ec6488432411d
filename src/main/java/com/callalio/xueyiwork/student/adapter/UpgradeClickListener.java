/*
 * Click handler for the upgrade button of the dialog shown when SyncThread reports an expired
 * account. It starts ChoosePackageTypeActivity from the adapter's context and then dismisses the
 * dialog.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.Intent;
import android.view.View;

import com.callalio.xueyiwork.student.activity.ChoosePackageTypeActivity;
import com.callalio.xueyiwork.student.customize.UpgradeDialog;

class UpgradeClickListener implements View.OnClickListener {
    final KnowledgeTreeAdapter adapter;
    final UpgradeDialog dialog;

    UpgradeClickListener(KnowledgeTreeAdapter adapter, UpgradeDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent2 = new Intent();
        // The intent is explicit and carries no extras; the dialog is dismissed after
        // startActivity, so it closes as the new screen opens.
        intent2.setClass(adapter.context, ChoosePackageTypeActivity.class);
        adapter.context.startActivity(intent2);
        dialog.dismiss();
    }
}
