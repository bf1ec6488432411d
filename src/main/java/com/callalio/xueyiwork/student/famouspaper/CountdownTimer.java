package com.callalio.xueyiwork.student.famouspaper;

import android.util.TypedValue;

/**
 * 考试计时：每秒把从 startTime 起的用时(mm:ss)发给 messageHandler，页面关闭时停止
 */
class CountdownTimer extends Thread {
	final PaperExaminationAty activity;

	CountdownTimer(PaperExaminationAty activity, float textSize) {
		this.activity = activity;
		// 计时文字与底部按钮同样大小
		activity.titleCenterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	@Override
	public void run() {
		while (!activity.isFinishing()) {
			long seconds = (System.currentTimeMillis() - activity.startTime) / 1000;
			activity.sendBundledMessage(activity.messageHandler, "time",
					String.format("%02d:%02d", seconds / 60, seconds % 60), 1);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
