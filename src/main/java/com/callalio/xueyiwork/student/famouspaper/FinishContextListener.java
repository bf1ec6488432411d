/*
 * Finishes the screen it was built with when a dialog button is pressed; a null context does
 * nothing, and any other must be an Activity.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class FinishContextListener implements DialogInterface.OnClickListener {

	final Context context;

	FinishContextListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (context != null) {
			((Activity) context).finish();
		}
	}

}
