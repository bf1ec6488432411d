/*
 * Applies paging results to the exam list on the handler's thread; each message's "index" picks a
 * step, and the activity's paper list, page counter and running flag are shared with the loading
 * thread.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.callalio.xueyiwork.student.api.Logger;

class ExamListHandler extends Handler {
	final FamousExamListAty activity;

	ExamListHandler(FamousExamListAty activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// -1 marks a missing allCount, so messages without one keep the last total.
		if (msg.getData().getInt("allCount", -1) != -1) {
			activity.allCount = msg.getData().getInt("allCount");
		}
		switch (msg.getData().getInt("index")) {
		case 0:
			int paperNum = 0;
			if (activity.papers != null) {
				paperNum = activity.papers.length;
			}
			for (int i = 0; i < paperNum; i++) {
				activity.paperList.add(activity.papers[i]);
			}
			// Clearing papers stops the batch being appended twice; page moves on for the next
			// request, and running false lets scrolling load again.
			activity.papers = null;
			activity.adapter.notifyDataSetChanged();
			activity.page++;
			activity.footerView.setVisibility(View.GONE);
			activity.running = false;
			break;
		case 1:
			activity.showLoading();
			activity.footerView.setVisibility(View.VISIBLE);
			break;
		case 2:
			activity.showLoadFailed();
			// hasResults false stops scroll-triggered loads until a retry sets it true again.
			activity.hasResults = false;
			break;
		// 首次加载：添加底部加载控件并设置列表适配器
		case 3:
			activity.showLoading();
			// The count check adds the footer only once, and it precedes setAdapter, which older
			// list views require.
			if (ExamListAty.examListView.getFooterViewsCount() == 0) {
				ExamListAty.examListView.addFooterView(activity.footerView, null, false);// 重新添加加载更多控件
			}
			Logger.logVerbose("FamousExamListAty", "==-->unifiedExamBeanList.size//刚刚进入页面时开始加载，显示正在加载控件:=" + activity.paperList.size());
			activity.adapter = new PaperDownloadAdapter(activity, activity.paperList, 3);
			ExamListAty.examListView.setAdapter(activity.adapter);
			break;
		case 4:
			ExamListAty.examListView.setVisibility(View.GONE);
			activity.tipsView.setVisibility(View.VISIBLE);
			activity.tipsView.setText("亲，木有找到你想要的信息。 ");
			break;
		case 5:
			Logger.printOut("footerViewCount -- >" + ExamListAty.examListView.getFooterViewsCount());
			if (ExamListAty.examListView.getFooterViewsCount() > 0 && activity.footerView != null) {
				ExamListAty.examListView.removeFooterView(activity.footerView);
			}
			break;
		default:
			break;
		}
	}

}
