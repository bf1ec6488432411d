/*
 * Returning true marks the long press on the question WebView as handled, so the WebView's own
 * long-press action does not run.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.view.View;

class WebLongClickListener implements View.OnLongClickListener {
	final QuestionDetailFragment fragment;

	WebLongClickListener(QuestionDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
