/*
 * Turns the integer "type" field of PaperDownloader's messages into UI work on the handler's
 * thread: showing and updating the shared progress dialog, toasts, an error alert, partial-file
 * cleanup and the caller's result callback. Progress values reach the dialog in kilobytes, by
 * dividing the static byte counters by 1024. Types 3 through 7 each end a download and each
 * reports to the callback, so setCallback must be called before the thread starts.
 */
package com.callalio.xueyiwork.student.api;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;

import java.io.File;

class DownloadMessageHandler  extends Handler{
    private final PaperDownloader owner;

    DownloadMessageHandler(PaperDownloader paperDownloaderActivity) {
        owner = paperDownloaderActivity;
    }

    @Override  
    public void handleMessage(Message msg) {
        switch (msg.getData().getInt("type")) {
        case 0:
            owner.showProgressDialog();  
            break;
        case 1:  
            // Max is in KB by integer division: 2621440 bytes gives 2560, and an unknown length of
            // -1 gives 0.
            PaperDownloader.progressDialog.setMax(PaperDownloader.fileSize / 1024);         
            break;  
        case 2:  
            PaperDownloader.progressDialog.setProgress(PaperDownloader.downloadedSize / 1024);         
            break;  
        case 3: 
            owner.running = false;
            // The cancel button is made unclickable before the dialog closes, so a finished
            // download cannot also trigger the cancel path.
            PaperDownloader.progressDialog.getButton(Dialog.BUTTON_NEGATIVE).setClickable(false);
            PaperDownloader.progressDialog.dismiss();           
            if (!owner.cancelled) {
                Toast.makeText(owner.context, "试卷下载完成!", Toast.LENGTH_SHORT).show();
            }
            owner.callback.onResult(owner.position, true, "");
            break;  
        case 4: 
            String errorMsg = msg.getData().getString("error");
            owner.callback.onResult(owner.position, false, errorMsg);
            // Removes the partial .xy file. The alert appears only when the user has not
            // cancelled.
            owner.deleteFile();
            if (!owner.cancelled) {
                // 服务器异常
                new AlertDialog.Builder(owner.context) 
                    .setIcon(R.drawable.ic_launcher)
                    .setTitle("服务器出错")
                    .setMessage(errorMsg)
                    .setPositiveButton("确定", new DismissDialogListener(this))
                    .show();
            }
            break;  
        case 5:
            owner.running = false;
            // The read loop in downloadPaper tests cancelled on every pass, so it stops after its
            // current chunk.
            owner.cancelled  = true;
            // These counters are static and shared by all PaperDownloader instances, so they are
            // zeroed here.
            PaperDownloader.fileSize = 0;
            PaperDownloader.downloadedSize = 0;
            //cancel download
            if (owner.savePath != null) {  
                File file = new File(owner.savePath);
                if (file != null && file.exists()) {
                    PaperDownloader.progressDialog.dismiss();
                    Toast.makeText(owner.context, "取消下载!", Toast.LENGTH_SHORT).show();
                    owner.deleteFile();
                }              
            }
            owner.callback.onResult(owner.position, false, "取消下载");
            // deleteFile checks that the file exists first, so this second call is harmless.
            owner.deleteFile();
            break;
        case 6:
            owner.running = false;
            PaperDownloader.progressDialog.dismiss();
            Toast.makeText(owner.context, "下载失败!", Toast.LENGTH_SHORT).show();
            owner.deleteFile();
            owner.callback.onResult(owner.position, false, "下载失败!");
            break;
        case 7:
            // This case falls through to default, which does nothing more.
            Toast.makeText(owner.context, "您没有安装SD卡",Toast.LENGTH_SHORT).show();  
            owner.callback.onResult(owner.position, false, "您没有安装SD卡");
        default:  
            break;  
        }  
     }
}
