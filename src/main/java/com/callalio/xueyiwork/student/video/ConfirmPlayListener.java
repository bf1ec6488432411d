/*
 * Positive button of the mobile-network warning: it fetches video info for the held node's id and
 * then closes the dialog; the node must be a VideoNode or the cast throws.
 */
package com.callalio.xueyiwork.student.video;

import android.content.DialogInterface;

class ConfirmPlayListener implements DialogInterface.OnClickListener {
    final VideoTreeAdapter adapter;
    final Object node;

    ConfirmPlayListener(VideoTreeAdapter adapter, Object node) {
        this.adapter = adapter;
        this.node = node;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.fetchVideoInfo(String.valueOf(((VideoNode) node).id));
        dialog.dismiss();
    }
}
