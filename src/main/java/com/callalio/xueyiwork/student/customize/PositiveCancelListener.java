/*
 * A dialog button listener that cancels the dialog, so any cancel listener also runs.
 */
package com.callalio.xueyiwork.student.customize;

import android.content.DialogInterface;

final class PositiveCancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
