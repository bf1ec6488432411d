/*
 * The constructor applies the theme through the Dialog super call and installs the caller's view
 * as the content, so the dialog is ready to show as soon as it is constructed.
 */
package com.callalio.xueyiwork.student.customize;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Dialog with the given theme that shows the given view (e.g. the upgrade prompt) as its content.
 */
public class UpgradeDialog extends Dialog {

	public UpgradeDialog(Context context, View view, int theme) {
		super(context, theme);
		setContentView(view);
	}
}
