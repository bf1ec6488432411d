/*
 * Click handler for the give-up button of the upgrade dialog built by showUpgradeDialog; it only
 * dismisses that dialog and starts no other screen.
 */
package com.callalio.xueyiwork.student.adapter;

import android.view.View;

import com.callalio.xueyiwork.student.customize.UpgradeDialog;

class DismissClickListener implements View.OnClickListener {
    final KnowledgeTreeAdapter adapter;
    final UpgradeDialog dialog;

    DismissClickListener(KnowledgeTreeAdapter adapter, UpgradeDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
