/*
 * The adapter is created only after the success message, so the shared question list is already
 * filled when getCount is first called. As a state pager adapter it drops fragments that leave the
 * screen and rebuilds them through getItem.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * 试卷详情的页面：每道题一页 QuestionDetailFragment，题目取自 ActivityStack.questions（页号即题号）
 */
class PaperDetailHolder extends FragmentStatePagerAdapter {
	final PaperExaminationAty activity;

	PaperDetailHolder(PaperExaminationAty activity) {
		super(activity.getSupportFragmentManager());
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		QuestionItem item = ActivityStack.questions.get(position);
		// The position is passed for several constructor arguments, and the total is the list size
		// at the moment the fragment is built.
		return new QuestionDetailFragment(item, position, position, ActivityStack.questions.size(), position,
				item.getTypeName(), null);
	}

	@Override
	public int getCount() {
		return ActivityStack.questions.size();
	}
}
