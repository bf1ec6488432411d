/*
 * Opens MyMessageDetailActivity for the clicked message's sender, passing userId and userName as
 * extras. ClickUtil.isFastClick is checked first, and when it reports true the click does nothing,
 * which keeps repeated taps from each launching a detail screen.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.Intent;
import android.view.View;

import com.callalio.xueyiwork.student.activity.MyMessageDetailActivity;
import com.callalio.xueyiwork.student.api.ClickUtil;
import com.callalio.xueyiwork.student.bean.MessageBean;

class MessageClickListener implements View.OnClickListener {
	
	final MessageAdapter owner;
	
	MessageBean message;
	
	public MessageClickListener(MessageAdapter adapter,MessageBean message) {
		this.owner = adapter;
		this.message = message;
	}
	
	@Override
	public void onClick(View v) {
		if (ClickUtil.isFastClick()) {
			return;
		}
		// The message was captured at bind time, so this is the row's sender even after the view
		// is recycled again.
		String userId = message.getUserid();
		String userName = message.getName();
		Intent intent = new Intent(owner.context,
				MyMessageDetailActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("userName", userName);
		owner.context.startActivity(intent);
	}
	
}
