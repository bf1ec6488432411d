/*
 * Handles the dialog button that declines the update, which is the positive "否" button. It clears
 * the pending flag, shows a cancelled toast and broadcasts so the calling screen can continue. For
 * a forced update it sends the same pair of broadcasts as cancelling a download; otherwise only
 * the screen named by callerName is told.
 */
package com.callalio.xueyiwork.student.api;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

class UpdateCancelListener implements DialogInterface.OnClickListener {

    private final UpdateHandler handler;

    UpdateCancelListener(UpdateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cleared so that a later VersionCheckThread run is not skipped by its updateDialogPending
        // check.
        handler.manager.updateDialogPending = false;
        ToastUtil.showToast(handler.manager.context, "您取消了更新", Toast.LENGTH_SHORT);
        if (handler.manager.forceUpdate) {
            Intent intent = new Intent();
            intent.putExtra("index", 2);
            intent.setAction("android.intent.action.XueYiWorkStudentAty");
            handler.manager.context.sendBroadcast(intent);
            Intent forceIntent = new Intent();
            forceIntent.setAction("com.callalio.xueyiwork.student.FORCE_UPDATA");
            handler.manager.context.sendBroadcast(forceIntent);
        } else {
            // callerName comes from checkUpdate; a name other than these two sends nothing in the
            // non-forced case.
            if (handler.manager.callerName.equals("MainFragAty")) {
                Intent updateCompleteIntent = new Intent();
                updateCompleteIntent.setAction("android.intent.action.UpdateComplete");
                handler.manager.context.sendBroadcast(updateCompleteIntent);
            }
            if (handler.manager.callerName.equals("LoginActivity")) {
                Intent intent = new Intent();
                intent.putExtra("index", 1);
                intent.putExtra("msg", "现在使用的是最新版本");
                intent.setAction("android.intent.action.XueYiWorkStudentLoginAty");
                handler.manager.context.sendBroadcast(intent);
            }
        }
    }
}
