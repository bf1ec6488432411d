/*
 * Handles the yes button of the delete-favorite dialog by running DeleteFavoriteRunnable on a new
 * thread, which keeps the network request off the UI thread.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final FavoriteLongClickListener longClickListener;

    ConfirmDeleteListener(FavoriteLongClickListener _longClickListener) {
        longClickListener = _longClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new Thread(new DeleteFavoriteRunnable(this)).start();
    }
}
