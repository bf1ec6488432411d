/*
 * Handles the dialog button that accepts the update, which is the negative "是" button. It clears
 * the pending flag, starts the APK download on a new thread and posts type 0 so the handler opens
 * the progress dialog on the handler's thread.
 */
package com.callalio.xueyiwork.student.api;

import android.content.DialogInterface;
import android.os.Message;

class UpdateConfirmListener implements DialogInterface.OnClickListener{
    private final UpdateHandler handler;

    UpdateConfirmListener(UpdateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.manager.updateDialogPending = false;
        DownloadTask downloadTask = new DownloadTask(handler.manager);
        new Thread(downloadTask).start();
        Message message = new Message();
        message.getData().putInt("type", 0);
        handler.manager.handler.sendMessage(message);
    }
}
