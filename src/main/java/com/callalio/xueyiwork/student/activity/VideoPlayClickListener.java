/*
 * Play-icon listener bound to one video row; on click it passes that video's getMp4transpath value
 * to SchoolVideoListAdapter.playVideo, which starts VideoPlayerActivity.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.View;

import com.callalio.xueyiwork.student.bean.SchoolVideoListRequest$Success_responseEntity;

class VideoPlayClickListener implements android.view.View.OnClickListener {

	VideoPlayClickListener(SchoolVideoListAdapter adapter,
			SchoolVideoListRequest$Success_responseEntity video) {
		this.adapter = adapter;
		this.video = video;
	}

	final SchoolVideoListAdapter adapter;
	final SchoolVideoListRequest$Success_responseEntity video;

	@Override
	public void onClick(View v) {
		adapter.playVideo(video.getMp4transpath());
	}

}
