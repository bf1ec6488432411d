/*
 * Timer task that posts auto-scroll message 0 to the fragment whenever isTimerRunning is true.
 */
package com.callalio.xueyiwork.student.exercise;

import java.util.TimerTask;

// 定时任务
class TimeoutTask extends TimerTask {
	// 外部类ExerciseFragment对象
	final ExerciseFragment fragment;

	// 构造函数
	TimeoutTask(ExerciseFragment paramExerciseFragment) {
		fragment = paramExerciseFragment;
	}

	@Override
	public void run() {
		if (fragment.isTimerRunning) {
			fragment.sendHandlerMessage(0);
		}
	}
}
