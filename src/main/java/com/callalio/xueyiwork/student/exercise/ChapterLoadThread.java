/*
 * Fetches the chapters of one bank on a background thread, using the sessionId that
 * GradeLoadThread stored on the fragment. It stores the result in pendingChapters and sends what 2
 * when chapters were found, or 3 when the result is empty or null.
 */
package com.callalio.xueyiwork.student.exercise;

import com.callalio.xueyiwork.student.base.TitleBarFragment;
import com.callalio.xueyiwork.student.api.StudentXmlApi;

class ChapterLoadThread extends Thread {
	
	final FavoriteChapterFragment fragment;
	final String bankId;
	
	ChapterLoadThread(FavoriteChapterFragment fragment, String bank) {
		this.fragment = fragment;
		bankId = bank;
	}
	
	@Override
	public void run() {
		super.run();
		StudentXmlApi rightApi = new StudentXmlApi(TitleBarFragment.attachedContext);
		// The field is reassigned to the returned list, so ChapterHandler copies from whatever
		// this call returned.
		fragment.pendingChapters = rightApi.getChapters(fragment.sessionId, bankId);
		if (fragment.pendingChapters != null
				&& fragment.pendingChapters.size() > 0) {
			fragment.handler.sendEmptyMessage(2);
		} else {
			fragment.handler.sendEmptyMessage(3);
		}
	}
}
