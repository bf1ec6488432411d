/*
 * Dialog button handler whose click does nothing, so choosing it leaves the favorites and the
 * database untouched.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.DialogInterface;

class FavoriteDialogCancelListener implements DialogInterface.OnClickListener {
    final ViewFavorite favorite;
    FavoriteDialogCancelListener(ViewFavorite favorite) {
        this.favorite = favorite;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
