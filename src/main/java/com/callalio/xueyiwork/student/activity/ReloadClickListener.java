/*
 * Retry handler for the wrong and favorite question list. It hides the footer if one is attached,
 * then resumes loading by setting hasNextPage and calling loadData.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.View;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.NetworkUtil;

class ReloadClickListener implements View.OnClickListener {
    final WrongAndFavoriteBookFragAty activity;

    ReloadClickListener(WrongAndFavoriteBookFragAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.listView.getFooterViewsCount() > 0 && activity.footerView != null) {
            activity.footerView.setVisibility(View.GONE);
        }
        // Without a connection a toast is shown, but loadData still runs; firstLoad is set to true
        // only when connected.
        if (!NetworkUtil.isConnected(activity))
            Toast.makeText(activity, activity.getResources().getString(R.string.net_notconnect), Toast.LENGTH_SHORT).show();
        else activity.firstLoad = true;
        activity.hasNextPage = true;
        activity.loadData();
    }
}
