/*
 * Dialog button handler that opens the system wireless settings screen from the register activity,
 * for any button.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 打开网络设置
 */
class WirelessSettingsDialogListener implements DialogInterface.OnClickListener {
    WirelessSettingsDialogListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    final RegisterActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Neither the dialog nor which is read; each click starts ACTION_WIRELESS_SETTINGS.
        activity.startActivity(new Intent(
                android.provider.Settings.ACTION_WIRELESS_SETTINGS));
    }
}
