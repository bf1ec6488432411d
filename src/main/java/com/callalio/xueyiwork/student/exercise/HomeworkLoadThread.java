/*
 * Fetches one page of homework history in the background. It posts a setup or footer message,
 * checks the network, requests the page using the fragment's paging fields, lets parseHomework
 * fill the fragment, and posts a loaded or failed message. It writes the fragment's loading and
 * canLoad flags directly and calls removeCurrent on the thread map on every path after the network
 * check.
 */
package com.callalio.xueyiwork.student.exercise;

import android.os.Message;

import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;

import java.io.InputStream;
import java.util.HashMap;

class HomeworkLoadThread extends Thread {
    final HistoryHomeworkFragment fragment;

    HomeworkLoadThread(HistoryHomeworkFragment historyHomeworkFragment) {
        this.fragment = historyHomeworkFragment;
    }

    @Override
    public void run() {

        super.run();
        HistoryHomeworkFragment.threadHelper.currentFlag();

        Message m;
        // Only the first run posts 3, so that the handler adds the footer and sets the adapter;
        // later runs post 1 to show the footer.
        if (fragment.firstLoad) {
            fragment.firstLoad = false;

            m = new Message();
            m.getData().putInt("index", 3);
            fragment.dispatchMessage(m);
        } else {

            m = new Message();
            m.getData().putInt("index", 1);
            fragment.dispatchMessage(m);
        }

        // When offline, loading is cleared here because no loaded message will clear it.
        if (!NetworkUtil.isConnected(fragment.getActivity())) {
            fragment.sendMessage(2, "");
            fragment.canLoad = false;
            fragment.loading = false;
            HistoryHomeworkFragment.threadHelper.removeCurrent();
        } else {
            fragment.canLoad = true;
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("bankid", "" + fragment.bankId);
            param.put("studentid", "" + fragment.studentId);
            param.put("classid", "2");
            // curpage is whatever the fragment holds now; ResultHandler advances it after each
            // page.
            param.put("curpage", "" + fragment.curPage);
            param.put("pagesize", "" + fragment.pageSize);
            InputStream in = new HttpApiClient(fragment.getActivity()).openGetStream(
                    ApiUrls.homeWorkListNewUrl, param);
            if (in != null) {
                // On success, loading stays true until ResultHandler handles message 0.
                if (fragment.parseHomework(in)) {
                    m = new Message();
                    m.getData().putInt("index", 0);
                    m.getData().putInt("allCount", fragment.allCount);
                    fragment.dispatchMessage(m);
                } else {
                    m = new Message();
                    m.getData().putInt("index", 2);
                    fragment.dispatchMessage(m);
                    fragment.loading = false;
                }
                HistoryHomeworkFragment.threadHelper.removeCurrent();
            } else {
                m = new Message();
                m.getData().putInt("index", 2);
                fragment.dispatchMessage(m);
                fragment.loading = false;
                HistoryHomeworkFragment.threadHelper.removeCurrent();
            }
        }
    }
}
