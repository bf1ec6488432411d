/*
 * Dialog button listener for UpdatePwdActivity that opens the system wireless settings screen on
 * top of that activity without finishing it.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WirelessSettingsClickListener2 implements
		android.content.DialogInterface.OnClickListener {

	WirelessSettingsClickListener2(UpdatePwdActivity activity) {
		this.activity = activity;
	}

	final UpdatePwdActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		activity.startActivity(intent);
	}

}
