/*
 * Runs on the thread that created the fragment and handles the no-network case posted by the
 * refresh listener. Message 0 shows a short not-connected toast and ends the pull-to-refresh;
 * other codes are ignored.
 */
package com.callalio.xueyiwork.student.exercise;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ToastUtil;

class DocumentHandler extends Handler{

    final HistoryDocumentFragment fragment;

    DocumentHandler(HistoryDocumentFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ToastUtil.showToast(fragment.context, fragment.getString(R.string.net_notconnect),
                        Toast.LENGTH_SHORT);
                fragment.refreshableView.onRefreshComplete();
                break;
            default:
                break;
        }
    }
}
