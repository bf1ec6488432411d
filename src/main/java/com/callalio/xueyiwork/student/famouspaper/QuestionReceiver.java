/*
 * Receives the exam broadcast that QuestionDetailFragment registers it for and turns it into a
 * message on that fragment's handler.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.callalio.xueyiwork.student.api.Logger;

class QuestionReceiver extends BroadcastReceiver {
	final QuestionDetailFragment fragment;

	QuestionReceiver(QuestionDetailFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 考试详情答案选择监听
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing pageNum reads as 0.
		int quesNum = intent.getIntExtra("pageNum", 0);
		Bundle bundle = intent.getExtras();
		Logger.logVerbose("QuestionInfoFragment_EveryYear", "==-->quesNum:=" + quesNum);
		// Checks run in order: this fragment's own number asks for a scroll, two fixed numbers ask
		// for the wrong-book label change, and a matching positionBiaoJi extra sends what 10 with
		// the position as obj.
		if (quesNum == fragment.questionNumber) {
			fragment.sendPageMessage(quesNum, 1);
		} else if (quesNum == 1001011) {
			fragment.sendPageMessage(quesNum, 2);
		} else if (quesNum == 1001012) {
			fragment.sendPageMessage(quesNum, 3);
		} else if (bundle != null && bundle.getInt("positionBiaoJi") == 1001014) {
			Message msg = Message.obtain();
			msg.obj = bundle.getInt("position");
			msg.what = 10;
			fragment.handler.sendMessage(msg);
		}
	}
}
