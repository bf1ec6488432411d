/*
 * Applies the states that WrongBookLoadThread reports for the paged question list. Each message
 * carries an index in its data bundle and, on success, an allCount. Index 0 appends a loaded page,
 * 1 and 3 show the loading footer, and 2 shows failure and stops paging. Index 4 shows the no-data
 * tip, and 5 removes the footer. The thread fills questionArray and this handler moves it into
 * questionList, so the two share state through the activity.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.adapter.QuesListAdapter;

class WrongBookHandler extends Handler {
    final WrongAndFavoriteBookFragAty activity;

    WrongBookHandler(WrongAndFavoriteBookFragAty activity) {
        super();
        this.activity = activity;
    }

    //在handler的handleMessage方法中处理收到的消息
    @Override
    public void handleMessage(Message msg) {
        // -1 is the default when allCount is absent, so totalCount is overwritten only when a
        // count was sent.
        if (msg.getData().getInt("allCount", -1) != -1)
            WrongAndFavoriteBookFragAty.totalCount = msg.getData().getInt("allCount");
        // Bundle.getInt returns 0 for a missing key, so a message without an index is handled as a
        // loaded page.
        switch (msg.getData().getInt("index")) {
            case 0:
                activity.listView.onLoadComplete();
                //已获取当前页的数据
                int count = activity.questionArray != null ? activity.questionArray.length : 0;
                // Page 1 replaces the list and later pages append to it. With curPage 1 and 20
                // items, the list is cleared, filled with 20 items, and curPage becomes 2.
                if (activity.curPage == 1) activity.questionList.clear();
                for (int index = 0; index < count; index++)
                    activity.questionList.add(activity.questionArray[index]);
                // Cleared after copying, so the same array is not appended a second time.
                activity.questionArray = null;
                activity.adapter.notifyDataSetChanged();
                activity.curPage++;
                activity.footerView.setVisibility(View.GONE);
                // loading is cleared here on success; the load thread leaves it set on that path.
                activity.loading = false;
                break;
            case 1:
                //正在加载更多
                activity.showFooterLoading();
                activity.footerView.setVisibility(View.VISIBLE);
                break;
            case 2:
                //获取题目失败
                activity.showFooterFailure();
                // Failure stops further paging until a reload sets hasNextPage again.
                activity.hasNextPage = false;
                break;
            case 3:
                //正在获取题目
                activity.showFooterLoading();
                // A footer is added only when none is attached, as a non-selectable footer with no
                // data object.
                if (activity.listView.getFooterViewsCount() == 0)
                    activity.listView.addFooterView(activity.footerView, null, false);
                // Each first load builds a fresh adapter over questionList, bound to fromType.
                activity.adapter = new QuesListAdapter(activity, activity.fromType, activity.questionList);
                activity.listView.setAdapter(activity.adapter);
                activity.adapter.notifyDataSetInvalidated();
                break;
            case 4:
                //没有数据时显示提示
                activity.listView.setVisibility(View.GONE);
                activity.tipsView.setVisibility(View.VISIBLE);
                activity.tipsView.setText(activity.getString(R.string.do_not_get_data));
                break;
            case 5:
                //移除底部视图
                if (activity.listView.getFooterViewsCount() > 0 && activity.footerView != null) {
                    activity.listView.removeFooterView(activity.footerView);
                }
                break;
            default:
                break;
        }
    }
}
