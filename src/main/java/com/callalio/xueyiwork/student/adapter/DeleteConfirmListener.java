/*
 * Runs when the user confirms deleting a message. Without a network it shows a toast and stops.
 * Otherwise it hands itself to a DeleteRequestTask, which later reads userId and position from it.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.DialogInterface;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final MessageAdapter owner;

	final String userId;

	final int position;

	DeleteConfirmListener(MessageAdapter adapter, String userId, int position) {
		this.owner = adapter;
		this.userId = userId;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!NetworkUtil.isNetworkAvailable(owner.context)) {
			ToastUtil.showToast(owner.context,
					owner.context.getString(R.string.net_notconnect),
					0);
			return;
		}
		// The request runs on a background thread, and its result comes back through the adapter's
		// handler.
		new Thread(new DeleteRequestTask(this)).start();
	}

}
