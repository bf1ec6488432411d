/*
 * Dialog button listener that always cancels the dialog and, when its flag is nonzero, first
 * finishes the screen it was built with.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class CancelOrFinishListener implements DialogInterface.OnClickListener {

	final int finishOnCancel;
	final Context context;

	CancelOrFinishListener(int finishOnCancel, Context context) {
		this.finishOnCancel = finishOnCancel;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		// A nonzero flag requires the context to be an Activity, or the cast throws.
		if (finishOnCancel != 0) {
			((Activity) context).finish();
			dialog.cancel();
		} else {
			dialog.cancel();
		}
	}

}
