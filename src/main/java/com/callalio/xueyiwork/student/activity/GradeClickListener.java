/*
 * Treats the six grade views of ChooseVideoLevelActivity as a single-choice group. Every view in
 * gradeViews is reset to the normal background, and the tapped one gets the checked background.
 * The tapped view's id then sets both gradeId and gradeLabel.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.View;

import com.callalio.xueyiwork.student.R;

class GradeClickListener implements View.OnClickListener {
    final ChooseVideoLevelActivity activity;

	GradeClickListener(ChooseVideoLevelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
        // Everything is reset first so that only the tapped view looks selected, provided it is
        // one of gradeViews.
        for (int i = 0; i < activity.gradeViews.size(); i++) {
            activity.gradeViews.get(i).setBackgroundResource(R.drawable.gv_item_normal);
        }
        arg0.setBackgroundResource(R.drawable.gv_item_checked);
        // Ids 1 to 3 get the junior high label and 4 to 6 the senior high label; tapping
        // senior_two_TV gives gradeId 5 with the senior label. A view id outside the switch is
        // highlighted but leaves the previous gradeId and gradeLabel unchanged.
        switch (arg0.getId()) {
            case R.id.junior_one_TV:
                activity.gradeId = 1;
                activity.gradeLabel = activity.getString(R.string.junior_high_school);
                break;
            case R.id.junior_two_TV:
                activity.gradeId = 2;
                activity.gradeLabel = activity.getString(R.string.junior_high_school);
                break;
            case R.id.junior_three_TV:
                activity.gradeId = 3;
                activity.gradeLabel = activity.getString(R.string.junior_high_school);
                break;
            case R.id.senior_one_TV:
                activity.gradeId = 4;
                activity.gradeLabel = activity.getString(R.string.senior_high_school);
                break;
            case R.id.senior_two_TV:
                activity.gradeId = 5;
                activity.gradeLabel = activity.getString(R.string.senior_high_school);
                break;
            case R.id.senior_three_TV:
                activity.gradeId = 6;
                activity.gradeLabel = activity.getString(R.string.senior_high_school);
                break;
        }
    }
}
