/*
 * Handles the dialog's no button by doing nothing; the dialog closes on its own.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.DialogInterface;

class NoClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
