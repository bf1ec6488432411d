/*
 * Handles the positive button of the message delete dialog. With no network it shows a toast and
 * stops; otherwise it runs DeleteMessageTask on a new thread, and that task reads this listener's
 * messageId and position.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;

class DeleteConfirmListener3 implements DialogInterface.OnClickListener{
		
		final MessageListAdapter adapter;
		final String messageId;
		final int position;
		
		DeleteConfirmListener3(MessageListAdapter father, String messageId1, int position){
			this.adapter = father;
			this.messageId = messageId1;
			this.position = position;
		}
		
		public void onClick(DialogInterface dialog, int which) {
			if(!NetworkUtil.isNetworkAvailable(adapter.context)){
				ToastUtil.showToast(adapter.context, adapter.context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
				return;
			}
			// The request runs off the calling thread, and its result returns through the
			// adapter's handler.
			new Thread(new DeleteMessageTask(this)).start();
		}
}
