/*
 * Row cache for SchoolVideoListAdapter that holds the title, description and play views, which are
 * looked up once when the row is inflated.
 */
package com.callalio.xueyiwork.student.activity;

import android.widget.ImageView;
import android.widget.TextView;

class VideoItemHolder {

	VideoItemHolder(SchoolVideoListAdapter adapter) {
		this.adapter = adapter;
	}

	final SchoolVideoListAdapter adapter;
	TextView titleView;
	TextView descView;
	ImageView playView;
}
