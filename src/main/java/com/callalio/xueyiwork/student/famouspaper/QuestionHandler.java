/*
 * Handles page messages from QuestionDetailFragment.sendPageMessage by the "type" int in their
 * data: 1 and 10 scroll to the answer analysis, 2 sets the label to remove from the wrong-question
 * book and 3 to add to it.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

class QuestionHandler extends Handler {
	final QuestionDetailFragment fragment;

	QuestionHandler(QuestionDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.getData().getInt("type")) {
		case 1:
			fragment.scrollToPosition();
			break;
		case 2:
			TextView textView = fragment.wrongBookText;
			textView.setText("移除错题本");
			break;
		case 3:
			textView = fragment.wrongBookText;
			textView.setText("加入错题本");
			break;
		case 10:
			fragment.scrollToPosition();
			break;
		}
	}
}
