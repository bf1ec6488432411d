/*
 * Retry click handler for the message list. It hides the footer, warns with a toast when offline,
 * re-enables paging and calls loadPage again.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.View;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.NetworkUtil;

class MessageDetailRetryListener implements View.OnClickListener {

    final MyMessageDetailActivity activity;

    MessageDetailRetryListener(MyMessageDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.listView.getFooterViewsCount() > 0 && activity.footerView != null) {
            activity.footerView.setVisibility(View.GONE);
        }
        if (!NetworkUtil.isNetworkConnected(activity)) {
            Toast.makeText(activity, activity.getString(R.string.net_notconnect), Toast.LENGTH_SHORT).show();

        } else {
            // listShown is set only when connected. Offline, loadPage still runs, but the scroll
            // listener stays idle.
            activity.listShown = true;
        }
        activity.canLoadMore = true;
        activity.loadPage();
    }
}
