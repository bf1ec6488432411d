/*
 * Handles the cancel button of the paper download dialog by posting a type 5 message to the
 * downloader's handler. That handler stops the read loop, resets the counters, deletes the partial
 * file and reports the cancel.
 */
package com.callalio.xueyiwork.student.api;

import android.content.DialogInterface;
import android.os.Message;

class CancelDownloadListener implements DialogInterface.OnClickListener {

    private final PaperDownloader owner;

    CancelDownloadListener(PaperDownloader paperDownloaderActivity) {
        owner = paperDownloaderActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Message message = new Message();  
        message.getData().putInt("type", 5);  
        owner.handler.sendMessage(message); 
    }
}
