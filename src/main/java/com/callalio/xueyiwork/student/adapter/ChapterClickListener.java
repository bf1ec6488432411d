/*
 * Opens WrongAndFavoriteBookFragAty for one chapter when its row is clicked. It passes the chapter
 * id as NODE_ID and the owning adapter's mode as FROM_WHICH, taking context and mode from
 * ChapterExpandableAdapter.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.Intent;
import android.view.View;

import com.callalio.xueyiwork.student.activity.WrongAndFavoriteBookFragAty;
import com.callalio.xueyiwork.student.bean.Chapter;

class ChapterClickListener implements View.OnClickListener {

	final ChapterExpandableAdapter owner;

	private Chapter chapter;

	public ChapterClickListener(ChapterExpandableAdapter adapter, Chapter chapter) {
		this.owner = adapter;
		this.chapter = chapter;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		i.setClass(owner.context, WrongAndFavoriteBookFragAty.class);
		i.putExtra("NODE_ID", chapter.getChapterId());
		// mode is read when the click happens, so a change to the adapter's mode after binding
		// still applies.
		i.putExtra("FROM_WHICH", owner.mode);
		owner.context.startActivity(i);
	}

}
