/*
 * A dialog click listener that does nothing, leaving the button's default close.
 */
package com.callalio.xueyiwork.student.customize;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
