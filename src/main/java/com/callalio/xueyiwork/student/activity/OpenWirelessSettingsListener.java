/*
 * Dialog button handler that opens the system wireless settings screen from
 * RegisterBindClassActivity; the dialog and button index are ignored.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenWirelessSettingsListener implements DialogInterface.OnClickListener {
	final RegisterBindClassActivity activity;

	OpenWirelessSettingsListener(RegisterBindClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
