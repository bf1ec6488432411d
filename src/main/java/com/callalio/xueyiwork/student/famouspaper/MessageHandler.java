/*
 * Runs on the thread whose looper it was created on. Both cases dismiss the progress dialog, and
 * only success builds a new pager adapter over the loaded questions.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.os.Handler;
import android.os.Message;

import com.callalio.xueyiwork.student.R;

/**
 * 试卷考试页面的消息处理：2 试卷加载完成，3 试卷无法读取
 */
class MessageHandler extends Handler {
	final PaperExaminationAty activity;

	MessageHandler(PaperExaminationAty activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			activity.detailHolder = new PaperDetailHolder(activity);
			// viewPager is a static field of PaperExaminationAty, so it is reached through the
			// class and not through the instance.
			PaperExaminationAty.viewPager.setAdapter(activity.detailHolder);
			activity.progressDialog.dismiss();
			break;
		case 3:
			activity.progressDialog.dismiss();
			activity.showToast(activity.getString(R.string.load_failure));
			break;
		}
	}
}
