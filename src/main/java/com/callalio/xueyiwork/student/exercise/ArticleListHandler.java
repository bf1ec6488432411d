/*
 * Applies loading results to the article list, keyed by the int type in each message's Bundle.
 * Most types add the shared footer once, set its spinner, image, retry button and text, and set
 * the adapter on the list. Type 6 instead turns parseResponse's parallel string arrays into row
 * maps, and type 12 swaps in the class-name adapter. The exhausted and loading flags in
 * ArticleListState are updated here, so the scroll listener and load thread see each outcome.
 */
package com.callalio.xueyiwork.student.exercise;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SimpleAdapter;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.adapter.ClassNameAdapter;

import java.util.HashMap;
import java.util.Map;

class ArticleListHandler extends Handler {
	final ArticleListFragment fragment;

	ArticleListHandler(ArticleListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void handleMessage(Message msg)
	{
		// Made visible for every message; type 6 hides it again below.
		fragment.footerLayout.setVisibility(View.VISIBLE);
		// Built on first use so that any type can set it. It wraps state.items, so rows added to
		// that list appear after notifyDataSetChanged.
		if (fragment.state.adapter == null)
		{
			fragment.state.adapter = new SimpleAdapter(fragment.context, fragment.state.items, R.layout.articles_list_item,
					new String[] { "AListTitle", "AListClassName", "AListHits", "AListTime", "AListIntro", "AListIsCollected"},
					new int[] { R.id.lblAListTitle, R.id.lblAListClassName, R.id.lblAListHits, R.id.lblAListTime, R.id.lblAListIntro, R.id.lblAListIsCollected });
		}
		switch (msg.getData().getInt("type"))
		{
		// there is nothing in the list
		case 0:
			if (fragment.listView.getFooterViewsCount() == 0)
			{
				// The footer is added once and reused for every state. The false flag keeps it
				// from being selectable.
				fragment.listView.addFooterView(fragment.footerLayout, null, false);
			}
			fragment.progressBar.setVisibility(View.GONE);
			fragment.footerImage.setVisibility(View.VISIBLE);
			fragment.retryButton.setVisibility(View.INVISIBLE);
			fragment.footerText.setText(fragment.getString(R.string.no_such_information));
			fragment.listView.setAdapter(fragment.state.adapter);
			fragment.state.exhausted = true;
			break;
		// loading with the list empty
		case 1:
			if (fragment.listView.getFooterViewsCount() == 0)
			{
				fragment.listView.addFooterView(fragment.footerLayout, null, false);
			}
			fragment.progressBar.setVisibility(View.VISIBLE);
			fragment.footerImage.setVisibility(View.GONE);
			fragment.retryButton.setVisibility(View.INVISIBLE);
			fragment.footerText.setText(fragment.getString(R.string.isloading));
			// Each reset load builds a new adapter over the same state.items list, replacing a
			// ClassNameAdapter or an earlier adapter.
			fragment.state.adapter = new SimpleAdapter(fragment.context, fragment.state.items, R.layout.articles_list_item,
				new String[] { "AListTitle", "AListClassName", "AListHits", "AListTime", "AListIntro", "AListIsCollected"},
				new int[] { R.id.lblAListTitle, R.id.lblAListClassName, R.id.lblAListHits, R.id.lblAListTime, R.id.lblAListIntro, R.id.lblAListIsCollected });
			fragment.listView.setAdapter(fragment.state.adapter);
			break;
		// loading with more items
		case 3:
			fragment.progressBar.setVisibility(View.VISIBLE);
			fragment.footerImage.setVisibility(View.GONE);
			fragment.retryButton.setVisibility(View.INVISIBLE);
			fragment.footerText.setText(fragment.getString(R.string.isloading));
			if (fragment.listView.getFooterViewsCount() == 0)
			{
				fragment.listView.addFooterView(fragment.footerLayout, null, false);
			}
			break;
		// append to the list
		case 6:
			// Rows replace the loading footer; the next load message makes the footer visible
			// again.
			fragment.footerLayout.setVisibility(View.GONE);
			// Every array is read at the same index, so all six must be at least as long as the
			// title array.
			if (msg.getData().getStringArray("AListTitle") != null)
			{
				for (int i = 0; i < msg.getData().getStringArray("AListTitle").length; i++)
				{
					Map<String, String> map = new HashMap<String, String>();
					map.put("AListTitle", msg.getData().getStringArray("AListTitle")[i]);
					map.put("AListClassName", msg.getData().getStringArray("AListClassName")[i]);
					map.put("AListHits", msg.getData().getStringArray("AListHits")[i]);
					map.put("AListTime", msg.getData().getStringArray("AListTime")[i]);
					map.put("AListIntro", msg.getData().getStringArray("AListIntro")[i]);
					map.put("AListIsCollected", msg.getData().getStringArray("AListIsCollected")[i]);
					fragment.state.items.add(map);
				}
			}
			
			fragment.state.adapter.notifyDataSetChanged();
			// Clearing loading lets a later scroll fetch the next page. On the last page,
			// parseResponse sends type 11 after this type 6, so exhausted ends up true.
			fragment.state.loading = false;
			fragment.state.exhausted = false;
			break;
		// Posted after three failed attempts. Loading stays stopped until RetryClickListener
		// clears exhausted.
		case 7:
			if (fragment.listView.getFooterViewsCount() == 0)
			{
				fragment.listView.addFooterView(fragment.footerLayout, null, false);
			}
			fragment.footerImage.setVisibility(View.VISIBLE);
			fragment.progressBar.setVisibility(View.GONE);
			fragment.retryButton.setVisibility(View.VISIBLE);
			fragment.footerText.setText(fragment.getString(R.string.load_failure));
			fragment.listView.setAdapter(fragment.state.adapter);
			fragment.state.exhausted = true;
			break;
		// Same footer as type 7, but with the error text carried in the message.
		case 8:
			String errorInfo = msg.getData().getString("error");
			if (fragment.listView.getFooterViewsCount() == 0)
			{
				fragment.listView.addFooterView(fragment.footerLayout, null, false);
			}
			fragment.footerImage.setVisibility(View.VISIBLE);
			fragment.progressBar.setVisibility(View.GONE);
			fragment.retryButton.setVisibility(View.VISIBLE);
			fragment.footerText.setText(errorInfo);
			fragment.listView.setAdapter(fragment.state.adapter);
			fragment.state.exhausted = true;
			break;
		case 9:
			if (fragment.listView.getFooterViewsCount() == 0)
			{
				fragment.listView.addFooterView(fragment.footerLayout, null, false);
			}
			fragment.footerImage.setVisibility(View.VISIBLE);
			fragment.progressBar.setVisibility(View.GONE);
			fragment.retryButton.setVisibility(View.VISIBLE);
			fragment.footerText.setText(fragment.getString(R.string.net_notconnect));
			fragment.listView.setAdapter(fragment.state.adapter);
			fragment.state.exhausted = true;
			break;
		// Offline with no data: unlike types 7 to 9, the retry button is hidden.
		case 10:
			if (fragment.listView.getFooterViewsCount() == 0)
			{
				fragment.listView.addFooterView(fragment.footerLayout, null, false);
			}
			fragment.footerImage.setVisibility(View.VISIBLE);
			fragment.progressBar.setVisibility(View.GONE);
			fragment.retryButton.setVisibility(View.GONE);
			fragment.footerText.setText(fragment.getString(R.string.off_line_mode_no_data));
			fragment.listView.setAdapter(fragment.state.adapter);
			fragment.state.exhausted = true;
			break;
		// Last page: the footer is removed rather than hidden.
		case 11:
			if (fragment.listView.getFooterViewsCount() > 0)
			{
				fragment.listView.removeFooterView(fragment.footerLayout);
			}
			fragment.state.exhausted = true;
			break;
		// No footer is added and the article adapter is not set, so the list shows only the
		// ClassNameAdapter rows.
		case 12:
			fragment.progressBar.setVisibility(View.GONE);
			fragment.footerImage.setVisibility(View.GONE);
			fragment.retryButton.setVisibility(View.GONE);
			ClassNameAdapter adapter = new ClassNameAdapter(fragment.context, fragment.classNames, fragment.title, fragment.channelId);
			fragment.listView.setAdapter(adapter);
			break;
		}
	}
}
