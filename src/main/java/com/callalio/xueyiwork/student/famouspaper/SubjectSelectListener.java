/*
 * Marks one subject cell selected by resetting every subject cell to the normal background,
 * checking the tapped one, then storing its index on the activity.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.view.View;

import com.callalio.xueyiwork.student.R;

class SubjectSelectListener implements View.OnClickListener {

	final FamousChooseSubjectAty activity;

	SubjectSelectListener(FamousChooseSubjectAty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < activity.subjectViews.size(); i++) {
			activity.subjectViews.get(i).setBackgroundResource(R.drawable.gv_item_normal);
		}
		v.setBackgroundResource(R.drawable.gv_item_checked);
		switch (v.getId()) {
		// The nine subject ids map to indices 1 through 9 in the order listed; any other id keeps
		// the previous index while still being highlighted.
		case R.id.tv_yuwen:
			activity.subjectIndex = 1;
			break;
		case R.id.tv_shuxue:
			activity.subjectIndex = 2;
			break;
		case R.id.tv_yingyu:
			activity.subjectIndex = 3;
			break;
		case R.id.tv_wuli:
			activity.subjectIndex = 4;
			break;
		case R.id.tv_huaxue:
			activity.subjectIndex = 5;
			break;
		case R.id.tv_shengwu:
			activity.subjectIndex = 6;
			break;
		case R.id.tv_zhengzhi:
			activity.subjectIndex = 7;
			break;
		case R.id.tv_lishi:
			activity.subjectIndex = 8;
			break;
		case R.id.tv_dili:
			activity.subjectIndex = 9;
			break;
		default:
			break;
		}
	}

}
