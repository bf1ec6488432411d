/*
 * Relays FileDownloader's worker-thread messages to its DownloadListener on the handler's thread,
 * keyed by msg.what: 1 start, 2 progress, 3 pause, 4 cancel, 5 error, 6 success, 7 resume. Byte
 * counts arrive as Long objects in msg.obj and are parsed back from their string form.
 */
package com.callalio.xueyiwork.student.api;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class DownloadProgressHandler extends Handler{
    private final FileDownloader owner;

    DownloadProgressHandler(FileDownloader ownerp) {
        owner = ownerp;
    }

    @Override
    public void handleMessage(Message msg) {
    	switch (msg.what) {
		case 1:
			owner.listener.onStart(owner.taskId,Long.parseLong(msg.obj.toString()));
			break;
		case 2:
			owner.listener.onPublish(owner.taskId,Long.parseLong(msg.obj.toString()));
			break;
		case 3:
			owner.listener.onPause(owner.taskId);
			break;
		case 4://取消
			owner.listener.onCancel(owner.taskId);
			break;
		case 5:
			owner.listener.onError(owner.taskId);
			break;
		case 6:
			owner.listener.onSuccess(owner.taskId,owner.fileName);
			break;
		case 7:
			owner.listener.onGoon(owner.taskId,Long.parseLong(msg.obj.toString()));
			break;
		default:
			break;
		}
    }
}
