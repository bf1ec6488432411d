/*
 * Turns a long press on a message row into MessageAdapter.confirmDelete, using the user id and
 * position captured when the row was bound.
 */
package com.callalio.xueyiwork.student.adapter;

import android.view.View;

/**
 * 长按删除
 *
 */
class MessageLongClickListener implements View.OnLongClickListener {
	
	final MessageAdapter owner;
	
	String userId;
	int position;
	
	public MessageLongClickListener(MessageAdapter adapter,String userId,int position) {
		this.owner = adapter;
		this.userId = userId;
		this.position = position;
	}
	
	@Override
	public boolean onLongClick(View v) {
		owner.confirmDelete(position,userId);
		// Returning true consumes the long press, so the row's ordinary click does not also fire.
		return true;
	}
}
