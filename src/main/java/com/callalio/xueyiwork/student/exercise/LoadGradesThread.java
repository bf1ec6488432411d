/*
 * Worker thread that fetches the grade list for the fragment's current bankId and stores it on the
 * fragment. It then posts 0 to the handler when grades exist, or 1 when there are none.
 */
package com.callalio.xueyiwork.student.exercise;

import com.callalio.xueyiwork.student.api.StudentXmlApi;
import com.callalio.xueyiwork.student.base.TitleBarFragment;

class LoadGradesThread extends Thread {
	private final WrongBookFragment fragment;

	LoadGradesThread(WrongBookFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void run() {
		super.run();
		StudentXmlApi api = new StudentXmlApi(TitleBarFragment.attachedContext);
		// bankId is sent as its decimal string, so 13 becomes "13".
		fragment.gradeList = api.getGradeList(fragment.token, fragment.bankId+"");
		if (null != fragment.gradeList && fragment.gradeList.size() > 0) {
			fragment.handler.sendEmptyMessage(0);
		} else {
			fragment.handler.sendEmptyMessage(1);
		}
	}
}
