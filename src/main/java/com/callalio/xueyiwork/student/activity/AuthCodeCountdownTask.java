/*
 * One countdown step: below 120 ticks it adds a tick, schedules timerTask one second later and
 * sends message 13; at 120 it sends message 0, which resets the button.
 */
package com.callalio.xueyiwork.student.activity;

/**
 * Class purpose: 获取验证码倒计时任务
 */
class AuthCodeCountdownTask implements Runnable {
	final RegisterActivity activity;

	AuthCodeCountdownTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			if (activity.countdownTicks < 120) {
				activity.countdownTicks++;
				activity.handler.postDelayed(activity.timerTask, 1000);
				activity.uiHandler.sendEmptyMessage(13);
			} else {
				activity.uiHandler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
