/*
 * Holds the views of one message row; MessageListAdapter stores it as the row's tag and reads it
 * back when the row is recycled through convertView.
 */
package com.callalio.xueyiwork.student.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MessageViewHolder {
	public TextView time;
	public TextView content;
	public RelativeLayout textLayout;
	public RelativeLayout voiceLayout;
	public ImageView playImage;
	public RelativeLayout voiceFrame;
	public TextView audioLength;
}
