/*
 * Moves the pager to page 0 or 1 when the matching radio tab is checked and ignores other ids.
 * Together with HomeworkPageListener it keeps tabs and pages in step.
 */
package com.callalio.xueyiwork.student.exercise;

import android.widget.RadioGroup;

import com.callalio.xueyiwork.student.R;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final HomeworkFragment fragment;

	TabCheckedListener(HomeworkFragment f) {
		fragment = f;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_new_homeworks:
			fragment.pager.setCurrentItem(0);
			break;
		case R.id.rb_history_homeworks:
			fragment.pager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

}
