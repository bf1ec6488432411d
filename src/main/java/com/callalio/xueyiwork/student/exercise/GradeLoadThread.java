/*
 * Loads the textbook grades of one bank on a background thread. It first stores the current
 * session id on the fragment, where ChapterLoadThread later reads it. It then sends what 0 for a
 * non-empty grade list and 1 otherwise.
 */
package com.callalio.xueyiwork.student.exercise;

import com.callalio.xueyiwork.student.base.TitleBarFragment;
import com.callalio.xueyiwork.student.api.StudentXmlApi;
import com.callalio.xueyiwork.student.api.UserSession;

class GradeLoadThread extends Thread {
	final FavoriteChapterFragment fragment;
	private String bankId;

	public GradeLoadThread(FavoriteChapterFragment fragment, String bank) {
		this.fragment = fragment;
		bankId = bank;
	}

	@Override
	public void run() {
		super.run();
		fragment.sessionId = UserSession.getSessionId();
		StudentXmlApi api = new StudentXmlApi(TitleBarFragment.attachedContext);
		// The list is stored before the message is sent, so ChapterHandler case 0 reads the list
		// that was just loaded.
		fragment.gradeList = api.getGradesByBank(fragment.sessionId, bankId);
		if (fragment.gradeList != null && !fragment.gradeList.isEmpty()) {
			fragment.handler.sendEmptyMessage(0);
		} else {
			fragment.handler.sendEmptyMessage(1);
		}
	}

}
