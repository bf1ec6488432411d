/*
 * Listener for the delete dialog's "no" button; its click does nothing, so the dialog simply
 * closes.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {
	
	final MessageListAdapter adapter;
	
	CancelClickListener2(MessageListAdapter father){
		this.adapter = father;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
