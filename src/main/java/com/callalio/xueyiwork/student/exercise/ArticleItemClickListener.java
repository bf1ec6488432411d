/*
 * Opens the article viewer for a tapped article row, or shows a short toast instead when there is
 * no network connection.
 */
package com.callalio.xueyiwork.student.exercise;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.activity.ViewArticle;
import com.callalio.xueyiwork.student.api.NetworkUtil;

class ArticleItemClickListener implements AdapterView.OnItemClickListener {
	final ArticleListFragment fragment;

	ArticleItemClickListener(ArticleListFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The network check comes first, so an offline tap only toasts. The bounds test ignores
		// any position that has no loaded article id.
		if (!NetworkUtil.isNetworkConnected(fragment.context))
		{
			Toast.makeText(fragment.context, fragment.getString(R.string.net_notconnect), Toast.LENGTH_SHORT).show();
		}
		else if ((position >= 0) && (position < fragment.state.articleIds.size()))
		{
			// intent to starting activity to check details
			
			Intent intent = new Intent(fragment.context, ViewArticle.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The id at the row's position matches the row because parseResponse appends ids in
			// the same order as the handler appends rows.
			intent.putExtra("sid", fragment.state.articleIds.get(position));
			intent.putExtra("classid", fragment.classId + "");
			intent.putExtra("channelID", fragment.channelId);
			intent.putExtra("FROM_INFORMATION", 0);
			fragment.startActivity(intent);
		}
	}
}
