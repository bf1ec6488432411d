/*
 * Background loader that fetches correction data for activity.homeworkId and builds a per-question
 * answer key in activity.answerList. It signals the handler with 12 at the start, 4 when no data
 * comes back, 5 when there are no questions and 3 when the key is complete.
 */
package com.callalio.xueyiwork.student;

import com.callalio.xueyiwork.student.bean.QuesRandomBean;
import com.callalio.xueyiwork.student.api.StudentXmlApi;

import java.util.ArrayList;

class QuestionLoadThread extends Thread {

	final CameraPreviewTestActivity activity;

	QuestionLoadThread(CameraPreviewTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		activity.handler.sendEmptyMessage(12);
		StudentXmlApi api = new StudentXmlApi(activity.context);
		activity.correctBean = api.getHomeworkCorrect(activity.homeworkId);
		if (activity.correctBean == null) {
			activity.handler.sendEmptyMessage(4);
			return;
		}
		if (activity.correctBean.getQuestionBeanList() == null
				|| activity.correctBean.getQuestionBeanList().size() <= 0) {
			activity.handler.sendEmptyMessage(5);
			return;
		}
		// Only an unset bankId is replaced; a value set beforehand is kept.
		if (activity.bankId == null) {
			activity.bankId = activity.correctBean.getQuestionBeanList().get(0).getBankId() + "";
		}
		// The list is assigned before it is filled, so it is complete only once message 3 has been
		// sent.
		activity.answerList = new ArrayList<String>();
		// Entry i of answerList belongs to question i, so the key lines up with the question order
		// returned by the server. For example, types 2, 9 and 5 give the filtered answer, then
		// "*", then the filtered answer.
		for (int i = 0; i < activity.correctBean.getQuestionBeanList().size(); i++) {
			QuesRandomBean bean = activity.correctBean.getQuestionBeanList().get(i);
			String typeId = bean.getQuesTypeId() + "";
			String rightAnswer = null;
			// Question types with a stored answer keep it; all others are marked with "*"
			if (typeId.equals("2") || typeId.equals("3") || typeId.equals("6")) {
				rightAnswer = activity.filterChoices(bean.getQuesAnswer());
				activity.answerList.add(rightAnswer);
			} else if (typeId.equals("4") || typeId.equals("5")
					|| typeId.equals("7")) {
				rightAnswer = activity.filterChoices(bean.getQuesAnswer());
				activity.answerList.add(rightAnswer);
			} else {
				activity.answerList.add("*");
			}
		}
		activity.handler.sendEmptyMessage(3);
	}
}
