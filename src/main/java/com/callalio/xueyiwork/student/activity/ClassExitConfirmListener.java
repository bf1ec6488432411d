/*
 * Dialog button listener that forwards a confirmed class exit to MyClassActivity.exitClass.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.DialogInterface;

class ClassExitConfirmListener implements DialogInterface.OnClickListener {

    final MyClassActivity activity;

    ClassExitConfirmListener(MyClassActivity activity) {
        this.activity = activity;
    }

    /**
     * Confirming calls exitClass whichever button index is passed.
     */
    public void onClick(DialogInterface dialog, int which) {
        activity.exitClass();
    }
}
