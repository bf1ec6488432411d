/*
 * Makes one grade cell appear selected: every cell is reset to the normal background before the
 * tapped one gets the checked one, then its id sets the grade index and school-level name on the
 * activity.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.view.View;

import com.callalio.xueyiwork.student.R;

class GradeSelectListener implements View.OnClickListener {
	final FamousChooseSubjectAty activity;

	GradeSelectListener(FamousChooseSubjectAty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < activity.gradeViews.size(); i++) {
			activity.gradeViews.get(i).setBackgroundResource(R.drawable.gv_item_normal);
		}
		v.setBackgroundResource(R.drawable.gv_item_checked);
		switch (v.getId()) {
		case R.id.junior_one_TV:
			// Junior grades map to 1 to 3 and senior grades to 4 to 6, with the name giving only
			// the school level.
			activity.gradeIndex = 1;
			activity.gradeName = activity.getString(R.string.junior_high_school);
			break;
		case R.id.junior_two_TV:
			activity.gradeIndex = 2;
			activity.gradeName = activity.getString(R.string.junior_high_school);
			break;
		case R.id.junior_three_TV:
			activity.gradeIndex = 3;
			activity.gradeName = activity.getString(R.string.junior_high_school);
			break;
		case R.id.senior_one_TV:
			activity.gradeIndex = 4;
			activity.gradeName = activity.getString(R.string.senior_high_school);
			break;
		case R.id.senior_two_TV:
			activity.gradeIndex = 5;
			activity.gradeName = activity.getString(R.string.senior_high_school);
			break;
		case R.id.senior_three_TV:
			activity.gradeIndex = 6;
			activity.gradeName = activity.getString(R.string.senior_high_school);
			break;
		// An unknown id still highlights the view but keeps the previous index and name.
		default:
			break;
		}
	}

}
