/*
 * Handles the "否" button of the delete dialog; its empty onClick leaves the message untouched
 * while the dialog closes.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
	
	final MessageAdapter owner;
	
	CancelListener(MessageAdapter adapter) {
		this.owner = adapter;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
