package com.callalio.xueyiwork.student.famouspaper;

import android.os.Handler;
import android.os.Message;

/**
 * 试卷考试页面的消息处理：1 显示考试用时
 */
class MessageHandler extends Handler {
	final PaperExaminationAty activity;

	MessageHandler(PaperExaminationAty activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.titleCenterText.setText(msg.getData().getString("time"));
			break;
		}
	}
}
