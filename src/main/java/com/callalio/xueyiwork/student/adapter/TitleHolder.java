/*
 * Holds the title TextView of one ChapterExpandableAdapter row, with that adapter recorded as
 * owner.
 */
package com.callalio.xueyiwork.student.adapter;

import android.widget.TextView;

class TitleHolder {

	final ChapterExpandableAdapter owner;

	TextView title;
	
	TitleHolder(ChapterExpandableAdapter adapter){
		this.owner = adapter;
	}
}
