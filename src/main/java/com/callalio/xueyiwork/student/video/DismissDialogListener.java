/*
 * "否" button of the retry dialog: it closes the dialog without calling downloadChild, so the
 * failed download stays stopped.
 */
package com.callalio.xueyiwork.student.video;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final DownloadManager manager;

    DismissDialogListener(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
