/*
 * Dialog button handler that dismisses the dialog and then finishes the playback activity.
 */
package com.callalio.xueyiwork.student.video;

import android.content.DialogInterface;

class ExitDialogListener implements android.content.DialogInterface.OnClickListener {
    final ActivityVideoOnline activity;

    ExitDialogListener( ActivityVideoOnline activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
