/*
 * Handles the cancel button of the download progress dialog. It posts a type 5 message to the
 * manager's handler, which stops the download and deletes the partial file. It then broadcasts to
 * the student activity with an index that depends on whether the update is forced.
 */
package com.callalio.xueyiwork.student.api;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;

class DownloadCancelListener implements DialogInterface.OnClickListener{
    private final UpdateManager manager;

    DownloadCancelListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Message message = new Message();
        message.getData().putInt("type", 5);
        manager.handler.sendMessage(message);
        // A forced update sends index 2 plus the FORCE_UPDATA broadcast; an optional one sends
        // only index 1.
        if (manager.forceUpdate) {
            Intent intent = new Intent();
            intent.putExtra("index", 2);
            intent.setAction("android.intent.action.XueYiWorkStudentAty");
            manager.context.sendBroadcast(intent);
            Intent forceIntent = new Intent();
            forceIntent.setAction("com.callalio.xueyiwork.student.FORCE_UPDATA");
            manager.context.sendBroadcast(forceIntent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("index", 1);
            intent.setAction("android.intent.action.XueYiWorkStudentAty");
            manager.context.sendBroadcast(intent);
        }
    }
}
