/*
 * Keeps the name, time and preview TextViews of one MessageAdapter row in the view's tag, so they
 * are looked up once.
 */
package com.callalio.xueyiwork.student.adapter;

import android.widget.TextView;

class MessageHolder {
	
	final MessageAdapter owner;
	
	TextView name;
	
	TextView time;
	
	TextView content;
	
	MessageHolder(MessageAdapter adapter) {
		this.owner = adapter;
	}
}
