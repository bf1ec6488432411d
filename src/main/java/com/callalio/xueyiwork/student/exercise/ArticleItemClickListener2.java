/*
 * Opens the tapped article from the reading list. When the device is online, the list position
 * picks an id from the fragment's shared articleIds and starts the article screen with it; when
 * offline, only a not-connected toast is shown.
 */
package com.callalio.xueyiwork.student.exercise;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.activity.ViewArticle;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;

class ArticleItemClickListener2 implements AdapterView.OnItemClickListener {
	final ReadingListFragment owner;

	ArticleItemClickListener2(ReadingListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// 没有网络
		if (!NetworkUtil.isNetworkAvailable(owner.context)) {
			ToastUtil.showToast(owner.context,
					owner.getString(R.string.net_notconnect),
					Toast.LENGTH_SHORT);
		} else {
			// Positions outside the collected ids, such as a row past the last fetched article,
			// are ignored instead of throwing.
			if (position >= 0 && position < owner.state.articleIds.size()) {
				Intent intent = new Intent(owner.context,
						ViewArticle.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("sid", owner.state.articleIds.get(position));
				// The class id is sent as a string, while the channel id is passed unchanged.
				intent.putExtra("classid", owner.classId + "");
				intent.putExtra("channelID", owner.channelId);
				intent.putExtra("FROM_INFORMATION", 0);

				owner.startActivity(intent);
			}
		}
	}

}
