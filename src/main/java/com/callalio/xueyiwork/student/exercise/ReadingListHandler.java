/*
 * Applies fetch results to the reading list on the handler's thread, switching on the message
 * type: 0 for no data, 1 and 3 for loading, 6 for new rows, 7 to 10 for failure or offline
 * footers, and 11 for the end of the list. It owns the adapter in ReadingListState, binding each
 * row's six text keys to the item layout's views. It also clears the loading flag that
 * FetchArticlesThread leaves set after a good page.
 */
package com.callalio.xueyiwork.student.exercise;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SimpleAdapter;

import com.callalio.xueyiwork.student.R;

import java.util.HashMap;

class ReadingListHandler extends Handler {
	final ReadingListFragment owner;

	ReadingListHandler(ReadingListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Shown for every message first; type 6 hides it again and type 11 removes it.
		owner.footerLayout.setVisibility(View.VISIBLE);
		// Created lazily so that every branch calling setAdapter has one, even when the first
		// message is not type 1.
		if (owner.state.adapter == null) {
			owner.state.adapter = new SimpleAdapter(owner.context,
					owner.state.items, R.layout.articles_list_item, new String[] {
							"AListTitle", "AListClassName", "AListHits",
							"AListTime", "AListIntro", "AListIsCollected" },
					new int[] { R.id.lblAListTitle, R.id.lblAListClassName,
							R.id.lblAListHits, R.id.lblAListTime,
							R.id.lblAListIntro, R.id.lblAListIsCollected });
		}
		switch (msg.getData().getInt("type")) {
		case 0:
			// 未找到数据
			if (owner.articleList.getFooterViewsCount() == 0) {
				owner.articleList.addFooterView(owner.footerLayout, null, false);
			}
			owner.footerProgress.setVisibility(View.GONE);
			owner.footerIcon.setVisibility(View.VISIBLE);
			owner.footerButton.setVisibility(View.INVISIBLE);
			owner.footerText.setText("没有找到相关资讯！");
			owner.articleList.setAdapter(owner.state.adapter);
			owner.state.loadedAll = true;
			break;
		case 1:
			if (owner.articleList.getFooterViewsCount() == 0) {
				owner.articleList.addFooterView(owner.footerLayout, null, false);
			}
			owner.footerProgress.setVisibility(View.VISIBLE);
			owner.footerIcon.setVisibility(View.GONE);
			owner.footerButton.setVisibility(View.INVISIBLE);
			owner.footerText.setText("正在加载");
			// For a first load, the adapter is replaced and set again; items is not cleared, so
			// any rows already held remain.
			owner.state.adapter = new SimpleAdapter(owner.context,
					owner.state.items, R.layout.articles_list_item, new String[] {
							"AListTitle", "AListClassName", "AListHits",
							"AListTime", "AListIntro", "AListIsCollected" },
					new int[] { R.id.lblAListTitle, R.id.lblAListClassName,
							R.id.lblAListHits, R.id.lblAListTime,
							R.id.lblAListIntro, R.id.lblAListIsCollected });
			owner.articleList.setAdapter(owner.state.adapter);
			break;
		// Used for later pages: the footer shows progress, but the adapter is left in place so the
		// existing rows stay as they are.
		case 3:
			owner.footerProgress.setVisibility(View.VISIBLE);
			owner.footerIcon.setVisibility(View.GONE);
			owner.footerButton.setVisibility(View.INVISIBLE);
			owner.footerText.setText("正在加载");
			if (owner.articleList.getFooterViewsCount() == 0) {
				owner.articleList.addFooterView(owner.footerLayout, null, false);
			}
			break;
		case 6:
			owner.footerLayout.setVisibility(View.GONE);
			if (msg.getData().getStringArray("AListTitle") != null) {
				// All six arrays come from one parse and have the same length, so the title
				// array's length bounds every index.
				for (int i = 0; i < msg.getData().getStringArray("AListTitle").length; i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("AListTitle", msg.getData()
							.getStringArray("AListTitle")[i]);
					map.put("AListClassName", msg.getData()
							.getStringArray("AListClassName")[i]);
					map.put("AListHits", msg.getData()
							.getStringArray("AListHits")[i]);
					map.put("AListTime", msg.getData()
							.getStringArray("AListTime")[i]);
					map.put("AListIntro", msg.getData()
							.getStringArray("AListIntro")[i]);
					map.put("AListIsCollected",
							msg.getData().getStringArray("AListIsCollected")[i]);

					owner.state.items.add(map);
				}
			}
			owner.state.adapter.notifyDataSetChanged();
			// Clears the loading flag left set by the fetch thread and reopens scroll loading.
			owner.state.loading = false;
			owner.state.loadedAll = false;
			break;
		case 7:
			// Type 7 arrives after three failed attempts; the visible button lets
			// FooterClickListener2 start again from attempt 0.
			if (owner.articleList.getFooterViewsCount() == 0) {
				owner.articleList.addFooterView(owner.footerLayout, null, false);
			}
			owner.footerIcon.setVisibility(View.VISIBLE);
			owner.footerProgress.setVisibility(View.GONE);
			owner.footerButton.setVisibility(View.VISIBLE);
			owner.footerText.setText("加载失败！");
			owner.articleList.setAdapter(owner.state.adapter);
			owner.state.loadedAll = true;
			break;
		case 8:
			// The text chosen by the matching catch block in parseArticles is shown as is.
			String errorInfo = msg.getData().getString("error");
			if (owner.articleList.getFooterViewsCount() == 0) {
				owner.articleList.addFooterView(owner.footerLayout, null, false);
			}
			owner.footerIcon.setVisibility(View.VISIBLE);
			owner.footerProgress.setVisibility(View.GONE);
			owner.footerButton.setVisibility(View.VISIBLE);
			owner.footerText.setText(errorInfo);
			owner.articleList.setAdapter(owner.state.adapter);
			owner.state.loadedAll = true;
			break;
		case 9:
			if (owner.articleList.getFooterViewsCount() == 0) {
				owner.articleList.addFooterView(owner.footerLayout, null, false);
			}
			owner.footerIcon.setVisibility(View.VISIBLE);
			owner.footerProgress.setVisibility(View.GONE);
			owner.footerButton.setVisibility(View.VISIBLE);
			owner.footerText.setText("网络错误，请检查网络！");
			owner.articleList.setAdapter(owner.state.adapter);
			owner.state.loadedAll = true;
			break;
		case 10:
			if (owner.articleList.getFooterViewsCount() == 0) {
				owner.articleList.addFooterView(owner.footerLayout, null, false);
			}
			owner.footerIcon.setVisibility(View.VISIBLE);
			owner.footerProgress.setVisibility(View.GONE);
			// Unlike the other failure footers, the button is gone, so neither a click nor
			// scrolling can start another fetch here.
			owner.footerButton.setVisibility(View.GONE);
			owner.footerText.setText("离线浏览模式！未登录，没有任何数据！");
			owner.articleList.setAdapter(owner.state.adapter);
			owner.state.loadedAll = true;
			break;
		// 加载完毕时移除footer
		case 11:
			// Removes the footer only when present; loadedAll stops the scroll listener from
			// asking for more.
			if (owner.articleList.getFooterViewsCount() > 0) {
				owner.articleList.removeFooterView(owner.footerLayout);
			}
			owner.state.loadedAll = true;
			break;
		}
	}

}
