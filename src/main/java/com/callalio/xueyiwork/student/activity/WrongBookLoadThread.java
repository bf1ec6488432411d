/*
 * Loads one page of wrong or favorite questions and reports progress with index values that match
 * the cases WrongBookHandler switches on. It first signals 3 on the run that consumes canLoad, or
 * 1 otherwise, and then checks connectivity. Next it requests the page with the student, grade,
 * node and paging parameters and has the activity parse the stream. It ends with 0 on success or 2
 * on failure. The run opens with threadGuard.currentFlag, and every exit path calls
 * threadGuard.removeCurrent.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Message;

import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class WrongBookLoadThread extends Thread {
    final WrongAndFavoriteBookFragAty activity;

    WrongBookLoadThread(WrongAndFavoriteBookFragAty activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void run() {
        WrongAndFavoriteBookFragAty.threadGuard.currentFlag();
        // canLoad is cleared at once so only the first run rebuilds the list and adapter; later
        // runs just show the footer.
        if (activity.canLoad) {
            // 首次加载时重新设置列表和适配器
            activity.canLoad = false;
            Message msg = new Message();
            msg.getData().putInt("index", 3);
            activity.dispatchMessage(msg);
        } else {
            Message msg = new Message();
            msg.getData().putInt("index", 1);
            activity.dispatchMessage(msg);
        }

        boolean connected = NetworkUtil.isConnected(activity);
        if (!connected) {
            // With no connection, firstLoad and loading are cleared and the thread stops before
            // any request.
            activity.postStatus(2, "");
            activity.firstLoad = false;
            activity.loading = false;
            WrongAndFavoriteBookFragAty.threadGuard.removeCurrent();
            return;
        } else {
            activity.firstLoad = true;
        }


        Map<String, String> param = new HashMap<String, String>();
        param.put("studentid", activity.studentId);
        param.put("gradeid", activity.gradeId);
        param.put("nodeid", activity.nodeId);
        // curPage and pageSize are sent as text, so page 2 with size 10 sends curpage "2" and
        // pagesize "10".
        param.put("curpage", activity.curPage + "");
        param.put("pagesize", activity.pageSize + "");
        HttpApiClient client = new HttpApiClient(activity);
        InputStream is = null;
        // Only fromType 5 and 6 open a stream. Any other value leaves is null, which is reported
        // below as failure.
        switch (activity.fromType) {
            case 5: {
                // 错题
                is = client.openGetStream(ApiUrls.studentErrorQuesZytUrl, param);
            }
            break;
            case 6: {
                // 收藏题
                is = client.openGetStream(ApiUrls.studentFavoritesQuesListZytUrl, param);
            }
            break;
            default:
                break;
        }
        if (is == null) {
            Message msg = new Message();
            msg.getData().putInt("index", 2);
            activity.dispatchMessage(msg);
            activity.loading = false;
            WrongAndFavoriteBookFragAty.threadGuard.removeCurrent();
            return;
        }
        // parseQuestions reads the stream into the activity; on success the handler copies
        // questionArray into the list.
        boolean isSuccess = activity.parseQuestions(is);
        if (isSuccess) {// 解析之后的结果

            Message msg = new Message();
            msg.getData().putInt("index", 0);
            // totalCount is sent along so the handler can set it again on its own thread.
            msg.getData().putInt("allCount", WrongAndFavoriteBookFragAty.totalCount);
            // loading is not cleared here on success; WrongBookHandler clears it when it handles
            // index 0.
            activity.dispatchMessage(msg);
            WrongAndFavoriteBookFragAty.threadGuard.removeCurrent();
        } else {
            Message msg = new Message();
            msg.getData().putInt("index", 2);
            activity.dispatchMessage(msg);
            activity.loading = false;
            WrongAndFavoriteBookFragAty.threadGuard.removeCurrent();
            return;
        }
    }
}
