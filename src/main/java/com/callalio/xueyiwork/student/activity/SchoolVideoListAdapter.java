/*
 * List adapter for SchoolVideoListActivity that shows each video as a bracketed bank name plus
 * title, an optional description and a play icon. Rows are recycled through a VideoItemHolder kept
 * as the view's tag. Every bind attaches a new VideoPlayClickListener for that row's video, which
 * calls back into playVideo to open VideoPlayerActivity with the URL.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.bean.SchoolVideoListRequest$Success_responseEntity;

import java.util.List;

class SchoolVideoListAdapter extends BaseAdapter {

	/**
	 * The list reference is kept as given, so getCount and getView always read the caller's
	 * current list.
	 */
	public SchoolVideoListAdapter(SchoolVideoListActivity activity, List videos) {
		this.activity = activity;
		this.videos = videos;
	}

	final SchoolVideoListActivity activity;
	private List<SchoolVideoListRequest$Success_responseEntity> videos;

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id belongs to whatever video sits at that index now.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		VideoItemHolder videoItemHolder = null;

		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder stored as the tag; otherwise the holder comes back from the tag.
		if (convertView == null) {
			convertView = View
					.inflate(activity.context, R.layout.item_school_video, null);
			videoItemHolder = new VideoItemHolder(this);
			videoItemHolder.titleView = (TextView) convertView
					.findViewById(R.id.video_title_TV);
			videoItemHolder.descView = (TextView) convertView
					.findViewById(R.id.video_desc_TV);
			videoItemHolder.playView = (ImageView) convertView
					.findViewById(R.id.video_play_IV);
			convertView.setTag(videoItemHolder);
		} else {
			videoItemHolder = (VideoItemHolder) convertView.getTag();
		}

		final SchoolVideoListRequest$Success_responseEntity video = videos
				.get(position);
		// For a bank name Math and a title Ch1, the row reads 【Math】Ch1.
		videoItemHolder.titleView.setText("【" + video.getBankname() + "】"
				+ video.getTitle());
		String desc = video.getFdesc();
		// A null, empty or whitespace-only description hides the view; the VISIBLE branch is
		// needed because a recycled row may carry GONE from an earlier video.
		if (desc == null || desc.trim().equals("")) {
			videoItemHolder.descView.setVisibility(View.GONE);
		} else {
			videoItemHolder.descView.setVisibility(View.VISIBLE);
			videoItemHolder.descView.setText(activity.getString(R.string.intro,
					video.getFdesc()));
		}
		// The listener is replaced on every bind, so a recycled play icon always plays the video
		// now at its position.
		videoItemHolder.playView
				.setOnClickListener(new VideoPlayClickListener(this, video));

		return convertView;
	}

	final void playVideo(String url) {
		Intent videoPlayerIntent = new Intent(activity.context,
				VideoPlayerActivity.class);
		// The URL travels to the player under the extra key VIDEO_PATH.
		videoPlayerIntent.putExtra("VIDEO_PATH", url);
		activity.startActivity(videoPlayerIntent);
	}
}
