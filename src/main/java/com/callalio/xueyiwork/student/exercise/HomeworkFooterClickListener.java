/*
 * Handles the retry button in the list footer, which appears after a failed load: it hides the
 * footer, and when the network is up it re-enables loading and requests the current page again.
 */
package com.callalio.xueyiwork.student.exercise;

import android.view.View;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;

class HomeworkFooterClickListener implements View.OnClickListener {
	final HomeworkListFragment fragment;

	HomeworkFooterClickListener(HomeworkListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.listView.getFooterViewsCount() > 0 && fragment.footerView != null) {
			fragment.footerView.setVisibility(View.GONE);
		}
		if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
			ToastUtil.showToast(fragment.getActivity(),
					fragment.getString(R.string.net_notconnect), 0);
			return;
		}
		fragment.canLoad = true;
		// The failure message cleared hasMore, so the scroll listener stays idle until this reset.
		fragment.hasMore = true;
		fragment.requestPage();
	}
}
