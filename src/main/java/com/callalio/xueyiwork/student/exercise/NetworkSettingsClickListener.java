/*
 * Positive-button handler for PersonalFragment's no-network dialog that opens a system settings
 * screen from the fragment.
 */
package com.callalio.xueyiwork.student.exercise;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

class NetworkSettingsClickListener implements DialogInterface.OnClickListener {
    final PersonalFragment fragment;

    NetworkSettingsClickListener(PersonalFragment personalFragment) {
        fragment = personalFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // On API level 11 and above this opens the general settings screen; older levels open the
        // wireless settings screen.
        if (Build.VERSION.SDK_INT > 10) {
            fragment.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else {
            fragment.startActivity(new Intent(
                    Settings.ACTION_WIRELESS_SETTINGS));
        }
    }
}
