/*
 * Posted by QuestionDetailFragment.scrollToPosition; smoothly scrolls to the measured offset and
 * does nothing while that offset is zero.
 */
package com.callalio.xueyiwork.student.famouspaper;

class ScrollRunnable implements Runnable {
	final QuestionDetailFragment fragment;

	ScrollRunnable(QuestionDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.scrollOffset > 0) {
			fragment.scrollView.smoothScrollTo(0, fragment.scrollOffset);
		}
	}
}
