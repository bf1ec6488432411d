/*
 * Applies MyMessageActivity's message results to its views by what code. Code 1 shows the loaded
 * teacher replies and broadcasts that nothing new is pending, 2 shows the empty view, 6 removes
 * the row at arg1, and 7 shows a delete-failure toast. Codes 1 and 2 come from MessageLoadThread,
 * and the adapter is also given this handler.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.adapter.MessageAdapter;
import com.callalio.xueyiwork.student.api.ToastUtil;

class MessageHandler extends Handler {

    final MyMessageActivity activity;

    MessageHandler(MyMessageActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            //显示教师回复信息列表
            case 1:
                activity.messageAdapter = new MessageAdapter(activity.context, activity.messages, activity.messageHandler);
                activity.messageListView.setAdapter(activity.messageAdapter);
                activity.loadingBar.setVisibility(View.GONE);
                activity.messageListView.setVisibility(View.VISIBLE);
                activity.emptyView.setVisibility(View.GONE);
                //发送广播，通知教师没有新回复
                Intent intent2 = new Intent();
                // The broadcast carries isHasNew false, so listeners for this action learn that no
                // new reply is pending.
                intent2.setAction("com.callalio.broadcast.hasnewnotice");
                intent2.putExtra("isHasNew", false);
                activity.context.sendBroadcast(intent2);
                break;
            //显示没有教师回复信息提示
            case 2:
                activity.loadingBar.setVisibility(View.GONE);
                activity.messageListView.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);
                break;
            case 6:
                int position = msg.arg1;
                // arg1 must be a valid index into messages. After the removal, an empty list
                // detaches the adapter; otherwise the adapter is told to redraw.
                activity.messages.remove(position);
                if (activity.messages == null || activity.messages.isEmpty()) {
                    activity.messageListView.setAdapter(null);
                } else {
                    activity.messageAdapter.notifyDataSetChanged();
                }
                break;
            case 7:
                ToastUtil.showToast(activity, activity.getString(R.string.delete_msg_failure), 1);
                break;
        }
    }
}
