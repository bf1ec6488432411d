/*
 * Applies the coded messages from the load thread and parseResponse to the fragment's views on the
 * handler's looper. A message carrying "allCount" first updates fragment.allCount, then "index"
 * selects the action. Unknown codes do nothing.
 */
package com.callalio.xueyiwork.student.exercise;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.adapter.HomeworkAdapter;

class HomeworkMessageHandler extends Handler {
	final HomeworkListFragment fragment;

	HomeworkMessageHandler(HomeworkListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.getData().getInt("allCount", -1) != -1) {
			fragment.allCount = msg.getData().getInt("allCount");
		}
		switch (msg.getData().getInt("index")) {
		// Copies pageBeans into homeworks, replacing the list when page is 1, frees the array, and
		// advances page. For example, page 1 with 10 beans leaves 10 rows and page 2 for the next
		// request.
		case 0: // 一页加载完成
			fragment.listView.onRefreshComplete();
			int length = 0;
			if (fragment.pageBeans != null) {
				length = fragment.pageBeans.length;
			}
			if (fragment.page == 1) {
				fragment.homeworks.clear();
			}
			for (int i = 0; i < length; i++) {
				fragment.homeworks.add(fragment.pageBeans[i]);
			}
			fragment.pageBeans = null;
			fragment.adapter.notifyDataSetChanged();
			fragment.page++;
			fragment.footerView.setVisibility(View.GONE);
			fragment.loading = false;
			break;
		case 1: // 正在加载
			fragment.footerView.setVisibility(View.VISIBLE);
			break;
		case 2: // 加载失败
			fragment.listView.onRefreshComplete();
			fragment.showLoadFailure();
			// With hasMore false, scrolling no longer triggers loads until the retry button or a
			// refresh sets it again.
			fragment.hasMore = false;
			break;

		case 3: // 首次加载，显示底部区域
			if (fragment.isAdded()) {
				// The footer is added only once and is not selectable. A new adapter is then set
				// on the list, so rows appear from this message on.
				if (fragment.listView.getFooterViewsCount() == 0) {
					fragment.listView.addFooterView(fragment.footerView,
							null, false);
				}
				fragment.adapter = new HomeworkAdapter(
						fragment.getActivity(), fragment.homeworks);
				fragment.listView.setAdapter(fragment.adapter);
				fragment.adapter.notifyDataSetInvalidated();
			}
			break;
		case 4: // 没有作业
			if (fragment.isAdded()) {
				fragment.listView.setVisibility(View.GONE);
				fragment.emptyLayout.setVisibility(View.VISIBLE);
				fragment.emptyImage
						.setBackgroundResource(R.drawable.no_new_homework);
				fragment.emptyText.setText(fragment.getString(
						R.string.no_new_homework));
			}
			break;
		case 5: // 已全部加载，移除底部区域
			if (fragment.listView.getFooterViewsCount() > 0
					&& fragment.footerView != null) {
				fragment.listView.removeFooterView(fragment.footerView);
			}
			break;

		default:
			break;
		}
	}
}
