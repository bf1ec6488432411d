/*
 * Worker thread that fetches the chapter list for one grade away from the UI thread. It reports to
 * the fragment's handler with message 2 when chapters came back, or 3 when the result is null or
 * empty.
 */
package com.callalio.xueyiwork.student.exercise;

import com.callalio.xueyiwork.student.api.StudentXmlApi;
import com.callalio.xueyiwork.student.base.TitleBarFragment;

class LoadChaptersThread extends Thread {
	private final WrongBookFragment fragment;
	private final String gradeId;

	LoadChaptersThread(WrongBookFragment fragment, String gradeId) {
		super();
		this.fragment = fragment;
		this.gradeId = gradeId;
	}

	public void run() {
		super.run();
		StudentXmlApi api = new StudentXmlApi(TitleBarFragment.attachedContext);
		// The result goes into pendingChapters rather than chapters, so the list shown by the
		// adapter is only changed when the handler processes message 2.
		fragment.pendingChapters = api.getChapterList(fragment.token, this.gradeId);
		if (null != fragment.pendingChapters && fragment.pendingChapters.size() > 0) {
			fragment.handler.sendEmptyMessage(2);
		} else {
			fragment.handler.sendEmptyMessage(3);
		}
	}
}
