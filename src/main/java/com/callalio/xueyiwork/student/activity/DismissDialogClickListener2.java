/*
 * Click handler for an UpgradeDialog button that only closes the dialog. Unlike
 * GoPackageClickListener, it opens no other screen and leaves the activity's state unchanged.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.View;

import com.callalio.xueyiwork.student.customize.UpgradeDialog;

class DismissDialogClickListener2 implements View.OnClickListener {
    final ChooseVideoLevelActivity activity;
    final UpgradeDialog dialog;

    DismissDialogClickListener2(ChooseVideoLevelActivity activity, UpgradeDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
