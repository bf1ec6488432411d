/*
 * Applies the paged message loading of MyMessageDetailActivity to its list on the handler's
 * thread. MessageDetailLoadThread posts bundles with an index and, on success, allCount. This
 * handler updates the list, the footer, curPage and the load flags that the scroll, retry and
 * refresh listeners read. Index 6 removes a row and its audio file; index 7 shows a delete-failure
 * toast.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.adapter.MessageListAdapter;
import com.callalio.xueyiwork.student.bean.MessageBean;
import com.callalio.xueyiwork.student.api.ToastUtil;

import java.io.File;

class MessageDetailHandler extends Handler {

    final MyMessageDetailActivity activity;

    MessageDetailHandler(MyMessageDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        //更新消息总数
        int count = msg.getData().getInt("allCount", -1);
        if (count != -1) {
            activity.allCount = msg.getData().getInt("allCount");
        }
        int index = msg.getData().getInt("index");
        switch (index) {
            case 0:
                activity.listView.onRefreshComplete();
                // A null messages buffer counts as zero new rows. On page 1 the list is cleared
                // first, so a refresh replaces rows rather than appending: with curPage 1 and 10
                // parsed rows, the list ends with exactly those 10.
                int addCount = activity.messages == null ? 0 : activity.messages.length;
                if (activity.curPage == 1) {
                    activity.messageList.clear();
                }
                for (int i = 0; i < addCount; i++) {
                    MessageBean info = activity.messages[i];
                    activity.messageList.add(info);
                }
                // Dropping the buffer, advancing curPage and clearing loading lets the scroll
                // listener ask for the next page. After page 1 loads, the next request asks for
                // page 2.
                activity.messages = null;
                activity.messageAdapter.notifyDataSetChanged();

                activity.curPage++;
                activity.footerView.setVisibility(View.GONE);
                activity.loading = false;
                break;
            case 1:
                activity.footerView.setVisibility(View.VISIBLE);
                break;
            case 2:
                activity.showLoadFailure();
                // With canLoadMore false, the scroll listener stops loading until the retry or
                // refresh listener sets it again.
                activity.canLoadMore = false;
                break;
            case 3:
                // The footer is added only once and before setAdapter, since older Android
                // versions reject addFooterView after setAdapter.
                if (activity.listView.getFooterViewsCount() == 0) {
                    activity.listView.addFooterView(activity.footerView, null, false);
                }
                activity.messageAdapter = new MessageListAdapter(activity.context, activity.messageList, activity.handler);
                activity.listView.setAdapter(activity.messageAdapter);
                break;
            case 4:
                activity.listView.setVisibility(View.GONE);
                activity.tipsView.setVisibility(View.VISIBLE);
                activity.tipsView.setText(activity.getString(R.string.do_not_get_data));
                break;
            case 5:
                if (activity.listView.getFooterViewsCount() > 0 && activity.footerView != null) {
                    activity.listView.removeFooterView(activity.footerView);
                }
                break;
            case 6:
                int position = msg.getData().getInt("position");
                MessageBean info = activity.messageList.get(position);
                String audioName = info.getAudioName();
                if (audioName != null && (!audioName.trim().equals(""))) {
                    // The path joins serverUrl and the audio name; a null or blank name skips
                    // deletion.
                    File audioFile = new File(activity.serverUrl + "/" + audioName);
                    if (audioFile.exists()) {
                        audioFile.delete();
                    }
                }
                activity.messageList.remove(position);
                if (activity.messageList == null || activity.messageList.size() == 0) {
                    activity.listView.setAdapter(null);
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
