/*
 * Handles the confirm button. It opens the system settings screen, or on SDK level 10 and below
 * the wireless settings screen. It then finishes the video player activity and dismisses the
 * dialog.
 */
package com.callalio.xueyiwork.student.dialog;

import android.content.Intent;
import android.os.Build;
import android.view.View;

class SureClickListener implements View.OnClickListener {

    final NetworkTypeDialog dialog;

    SureClickListener(NetworkTypeDialog dialog){
        this.dialog=dialog;
    }

    @Override
    public void onClick(View view) {

        if (Build.VERSION.SDK_INT > 10) {

            dialog.activity.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));

        } else {

            dialog.activity.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));

        }

        dialog.activity.finish();
        dialog.dismiss();
    }
}
