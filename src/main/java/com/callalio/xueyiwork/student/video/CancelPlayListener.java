/*
 * Negative button of the mobile-network warning: it only closes the dialog, so nothing is fetched,
 * played or downloaded.
 */
package com.callalio.xueyiwork.student.video;

import android.content.DialogInterface;

class CancelPlayListener implements DialogInterface.OnClickListener {
    final VideoTreeAdapter adapter;

    CancelPlayListener(VideoTreeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
