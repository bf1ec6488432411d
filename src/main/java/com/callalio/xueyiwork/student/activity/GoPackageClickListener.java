/*
 * Click handler for an UpgradeDialog button that opens ChoosePackageTypeActivity and then closes
 * the dialog.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Intent;
import android.view.View;

import com.callalio.xueyiwork.student.customize.UpgradeDialog;

class GoPackageClickListener implements View.OnClickListener {
    final ChooseVideoLevelActivity activity;
    final UpgradeDialog dialog;

    GoPackageClickListener(ChooseVideoLevelActivity activity, UpgradeDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, ChoosePackageTypeActivity.class);
        // The new screen is launched from the activity, not the dialog, and is started before the
        // dialog is dismissed.
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
