/*
 * Reacts to an app-internal broadcast whose integer extra index selects one action. It uses
 * XyApplication's top activity as the place to show a toast or start the installer.
 */
package com.callalio.xueyiwork.student.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.constant.XyApplication;

import java.io.File;

/**
 * Handles update broadcasts by "index": 1 shows a message, 2 logs a forced update,
 * 3 installs the downloaded APK.
 */
public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing index extra reads as 0, which matches no branch, so nothing happens.
        int index = intent.getExtras().getInt("index");
        Logger.logDebug("index", intent.getExtras().getInt("index") + "");

        if (index == 1) {
            if (intent.getExtras().getString("msg") != null)
                Toast.makeText(XyApplication.getInstance().getTopActivity(),
                        intent.getExtras().getString("msg"), Toast.LENGTH_SHORT)
                        .show();
        } else if (index == 2) {
            Logger.printOut("硬更新");
        } else if (index == 3) {
            File apkfile = new File(intent.getExtras().getString("filePath"));
            Intent intent1 = new Intent();
            intent1.setAction("android.intent.action.VIEW");
            // Pairing the file URI with the APK MIME type lets the VIEW intent resolve to the
            // system package installer.
            intent1.setDataAndType(Uri.fromFile(apkfile),
                    "application/vnd.android.package-archive");
            XyApplication.getInstance().getTopActivity()
                    .startActivityForResult(intent1, 0);
        }
    }
}
