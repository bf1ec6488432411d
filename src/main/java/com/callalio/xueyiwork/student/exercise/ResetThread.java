/*
 * Clears the fragment's skipSave flag, sends it message -1 and then calls fetchBanners, all on
 * this new thread rather than on the caller's thread.
 */
package com.callalio.xueyiwork.student.exercise;

class ResetThread extends Thread {
	private final ExerciseFragment fragment;

	ResetThread(ExerciseFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void run() {
		this.fragment.skipSave = false;
		this.fragment.sendHandlerMessage(-1);
		this.fragment.fetchBanners();
	}
}
