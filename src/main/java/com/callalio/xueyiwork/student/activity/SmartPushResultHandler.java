/*
 * Main-thread handler for SmartPushResultActivity that acts only on message what 0, which is sent
 * once questions have loaded. An empty activity.quesList shows a long toast saying there is no
 * more practice. Otherwise it opens NewExerciseBookFragAty with FROM_WHICH 7, the homework and the
 * question list, then finishes this screen. Any other code is ignored.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ToastUtil;

import java.io.Serializable;

class SmartPushResultHandler extends Handler {

	SmartPushResultHandler(SmartPushResultActivity activity) {
		this.activity = activity;
	}

	final SmartPushResultActivity activity;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.quesList.size() == 0) {
				ToastUtil.showToast(activity,
						activity.getString(R.string.no_more_practice), 1);
			} else {
				Intent exerciseIntent = new Intent();
				exerciseIntent.setClass(activity,
						NewExerciseBookFragAty.class);
				exerciseIntent.putExtra("FROM_WHICH", 7);
				exerciseIntent.putExtra("HomeWorkInfo", activity.homework);
				exerciseIntent.putExtra("quesList", (Serializable) activity.quesList);
				activity.startActivity(exerciseIntent);
				activity.finish();
			}
			break;
		}
	}

}
