/*
 * Fail-view click handler: retries the video load, which rereads the ids from preferences.
 */
package com.callalio.xueyiwork.student.exercise;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {
	final OnlineVideoFragment owner;

	RetryClickListener2(OnlineVideoFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.loadVideos();
	}

}
