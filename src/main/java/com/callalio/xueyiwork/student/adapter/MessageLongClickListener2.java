package com.callalio.xueyiwork.student.adapter;

import android.view.View;

/**
 * Opens the delete dialog for one message on long press.
 */
class MessageLongClickListener2 implements View.OnLongClickListener {
	
	final MessageListAdapter adapter;
	
	String messageId;
	int position;
	
	public MessageLongClickListener2(MessageListAdapter father, String messageId, int position){
		this.adapter = father;
		this.messageId = messageId;
		this.position = position;
	}
	
	@Override
	public boolean onLongClick(View v) {
		adapter.showDeleteDialog(position, messageId);
		// Returning true consumes the long press, so a click listener on the same view
		// does not fire on release.
		return true;
	}
}
