/*
 * Closes the shared static progress dialog when the confirm button of the server-error alert is
 * pressed. The null check covers the case where no dialog was ever created.
 */
package com.callalio.xueyiwork.student.api;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    private final DownloadMessageHandler owner;

    DismissDialogListener(DownloadMessageHandler downloadMessageHandler) {
        owner = downloadMessageHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {  
        if (PaperDownloader.progressDialog != null) {
            PaperDownloader.progressDialog.dismiss();
        }
    }
}
