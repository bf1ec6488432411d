/*
 * Applies the results of favorite-article loads to a FavoriteArticleFragment, running on the
 * Looper of the thread that created the handler. Each message carries its stage as the int "index"
 * in its data Bundle, not in msg.what. Stage 3 prepares the list with a footer and a new adapter,
 * and stage 1 shows the footer while a page loads. Stage 0 merges the parsed page into the shared
 * article list and advances paging. The other stages switch to the empty or failure state, remove
 * the footer, or apply a deletion result. Every stage reads and writes the fragment's fields
 * directly.
 */
package com.callalio.xueyiwork.student.exercise;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.adapter.FavoriteArticleAdapter;
import com.callalio.xueyiwork.student.base.TitleBarFragment;
import com.callalio.xueyiwork.student.api.ToastUtil;

class ArticleListHandler2 extends Handler {

	final FavoriteArticleFragment fragment;

	ArticleListHandler2(FavoriteArticleFragment fav) {
		fragment = fav;
	}

	@Override
	public void handleMessage(Message msg) {
		// Bundle.getInt returns 0 for a missing key, so a message without "index" runs the success
		// stage.
		int stage = msg.getData().getInt("index");
		switch (stage) {
		case 0:
			fragment.emptyLayout.setVisibility((View.GONE));
			fragment.favoriteLayout.setVisibility(View.VISIBLE);

			// A null or empty array gives a count of 0, so nothing is appended, but the page index
			// below still advances.
			int count = (fragment.articleArray != null && fragment.articleArray.length > 0) ? fragment.articleArray.length
					: 0;
			// Page 1 replaces the list and later pages append to it. For example, with pageIndex 2
			// and 10 parsed items, a list of 10 grows to 20.
			if (fragment.pageIndex == 1)
				fragment.articles.clear();
			for (int i = 0; i < count; i++) {
				fragment.articles.add(fragment.articleArray[i]);
			}
			// Dropping the array means a later stage 0 with no new parse counts 0 items and cannot
			// append the same batch twice.
			fragment.articleArray = null;
			fragment.footerView.setVisibility(View.GONE);
			fragment.listView.setVisibility(View.VISIBLE);
			if (fragment.adapter != null) {
				fragment.adapter.notifyDataSetChanged();
			}
			// The page index advances only on this success path, so a failed load asks for the
			// same page again next time.
			fragment.pageIndex++;
			fragment.loading = false;
			break;
		case 1:
			fragment.footerView.setVisibility(View.VISIBLE);
			break;
		case 2:
			fragment.showLoadFailure();
			fragment.canLoad = false;
			break;
		case 3:
			// The count check means repeated reloads attach the footer only once. The false
			// argument makes the footer row not selectable.
			if (fragment.listView.getFooterViewsCount() == 0) {
				fragment.listView.addFooterView(fragment.footerView, null, false);
			}
			fragment.showLoading();
			// A new adapter is built over the same articles list, so later in-place changes to
			// that list show up through notifyDataSetChanged.
			fragment.adapter = new FavoriteArticleAdapter(fragment.getActivity(), fragment.articles, fragment.handler);
			fragment.listView.setAdapter(fragment.adapter);
			fragment.listView.setVisibility(View.VISIBLE);
			break;
		case 4: // 没有收藏记录
			fragment.listView.setVisibility(View.GONE);
			fragment.favoriteLayout.setVisibility(View.GONE);
			fragment.emptyLayout.setVisibility(View.VISIBLE);
			break;
		case 5: // 将最后一项移除掉
			if (fragment.listView.getFooterViewsCount() > 0 && fragment.footerView != null) {
				fragment.listView.removeFooterView(fragment.footerView);
			}
			break;
		case 6:
			// 成功删除某条收藏记录
			int idx = msg.getData().getInt("position");
			fragment.articles.remove(idx);
			fragment.adapter.notifyDataSetChanged();
			break;
		case 7: // 删除收藏记录失败
			ToastUtil.showToast(TitleBarFragment.attachedContext, fragment.getString(R.string.delete_article_failure),
					Toast.LENGTH_LONG);
			break;
		}
	}
}
