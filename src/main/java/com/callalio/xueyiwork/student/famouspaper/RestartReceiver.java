/*
 * Reuses the activity's own launch intent, so the new instance receives the same extras. finish is
 * called before startActivity, so the old page closes while the new one opens.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到 "android.intent.action.RestartAction" 时用原来的参数重新打开试卷考试页面
 */
class RestartReceiver extends BroadcastReceiver {
	final PaperExaminationAty activity;

	RestartReceiver(PaperExaminationAty activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent restart = activity.getIntent();
		activity.finish();
		activity.startActivity(restart);
	}
}
