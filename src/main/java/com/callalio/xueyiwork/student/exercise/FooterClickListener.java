/*
 * Handles taps on the list footer's retry button: it hides the footer, re-enables loading when the
 * network is up, marks more pages as available and asks the fragment to load again.
 */
package com.callalio.xueyiwork.student.exercise;

import android.view.View;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.NetworkUtil;

class FooterClickListener implements View.OnClickListener {

    final HistoryHomeworkFragment fragment;

    FooterClickListener(HistoryHomeworkFragment exerciseBookFragment) {
        this.fragment = exerciseBookFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listView.getFooterViewsCount() > 0 && fragment.footView != null)
            fragment.footView.setVisibility(View.GONE);
        if (!NetworkUtil.isConnected(fragment.getActivity())) {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.net_notconnect), Toast.LENGTH_SHORT).show();
        } else {
            fragment.canLoad = true;
        }
        // hasMore is set even offline; loadData then shows its own not-connected toast and returns
        // without starting a thread.
        fragment.hasMore = true;
        fragment.loadData();
    }
}
