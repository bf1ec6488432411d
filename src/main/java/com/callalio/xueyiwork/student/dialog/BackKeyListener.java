/*
 * Handles key presses on the network-type dialog: the back key finishes the hosting video player
 * activity and is reported as consumed, while every other key passes through.
 */
package com.callalio.xueyiwork.student.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

    final NetworkTypeDialog dialog;

    BackKeyListener(NetworkTypeDialog dialog){
        this.dialog=dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        boolean flag = false;
        if (i == KeyEvent.KEYCODE_BACK) {
            dialog.activity.finish();
            flag = true;
        }

        return flag;
    }
}
