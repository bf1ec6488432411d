/*
 * Dialog button handler that opens the system settings screen: the general settings page on API
 * levels above 10, and the wireless settings page on older ones. No new-task flag is added, so the
 * context must be an Activity.
 */
package com.callalio.xueyiwork.student.api;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

final class NetworkSettingsListener implements DialogInterface.OnClickListener {
    final Context context;
    
    NetworkSettingsListener(Context context) {
        this.context = context;
    }
    
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (Build.VERSION.SDK_INT > 10) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else {
            context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }
}
