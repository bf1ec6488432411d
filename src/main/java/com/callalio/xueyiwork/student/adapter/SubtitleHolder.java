/*
 * Holds the title TextView of one ChapterExpandableAdapter row, with that adapter as owner.
 */
package com.callalio.xueyiwork.student.adapter;

import android.widget.TextView;

class SubtitleHolder {

	final ChapterExpandableAdapter owner;

	TextView title;

	SubtitleHolder(ChapterExpandableAdapter adapter) {
		this.owner = adapter;
	}

}
