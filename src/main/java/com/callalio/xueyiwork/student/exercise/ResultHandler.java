/*
 * Runs on the fragment's handler thread and applies load results to the fragment's views and list.
 * It chooses the action from the "index" value set by the load thread and the parser. This is the
 * only place where pendingBeans moves into homeworkList and curPage advances.
 */
package com.callalio.xueyiwork.student.exercise;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.adapter.HomeworkAdapter;

class ResultHandler extends Handler {
    final HistoryHomeworkFragment fragment;
    ResultHandler(HistoryHomeworkFragment historyHomeworkFragment) {
        this.fragment = historyHomeworkFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // -1 means the message carried no count, so the stored total is kept.
        if (msg.getData().getInt("allCount", -1) != -1)
            fragment.allCount = msg.getData().getInt("allCount");
        switch (msg.getData().getInt("index")) {
            case 0: // page loaded
                fragment.listView.onRefreshComplete();
                int count = fragment.pendingBeans != null ? fragment.pendingBeans.length : 0;
                // Page 1 replaces the list, as after a refresh; later pages are appended.
                if (fragment.curPage == 1) {
                    fragment.homeworkList.clear();
                }
                for (int i = 0; i < count; i++) {
                    fragment.homeworkList.add(fragment.pendingBeans[i]);
                }
                fragment.pendingBeans = null;
                fragment.adapter.notifyDataSetChanged();
                // Advancing here makes the next request ask for the page after the one the server
                // reported.
                fragment.curPage++;
                fragment.footView.setVisibility(View.GONE);
                fragment.loading = false;
                break;
            case 1: // show footer
                fragment.footView.setVisibility(View.VISIBLE);
                break;
            case 2: // load failed
                fragment.showLoadFailure();
                fragment.hasMore = false;
                break;

            case 3: // first load, set up adapter
                // The count check keeps the footer from being added twice.
                if (fragment.listView.getFooterViewsCount() == 0)
                    fragment.listView.addFooterView(fragment.footView, null, false);
                // A fresh adapter over the same list object that later pages fill.
                fragment.adapter = new HomeworkAdapter(fragment.getActivity(), fragment.homeworkList);
                fragment.listView.setAdapter(fragment.adapter);
                fragment.adapter.notifyDataSetInvalidated();
                break;

            case 4: // no homework
                fragment.listView.setVisibility(View.GONE);
                fragment.emptyLayout.setVisibility(View.VISIBLE);
                fragment.emptyImage.setBackgroundResource(R.drawable.no_history_homework);
                if (fragment.isAdded())
                    fragment.tipsText.setText(fragment.getString(R.string.no_history_homework));

                break;
            case 5: // everything loaded, remove footer
                if (fragment.listView.getFooterViewsCount() > 0 && fragment.footView != null) {
                    fragment.listView.removeFooterView(fragment.footView);
                }
                break;
        }
    }
};
