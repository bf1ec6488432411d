/*
 * Treats the subject views of ChooseVideoLevelActivity as a single-choice group. All subjectViews
 * get the normal background, the tapped view gets the checked one, and its id sets subjectIndex.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.View;

import com.callalio.xueyiwork.student.R;

class SubjectClickListener implements View.OnClickListener {
    final ChooseVideoLevelActivity activity;

    SubjectClickListener(ChooseVideoLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // Resetting every view first leaves only one subject highlighted.
        for (int i = 0; i < activity.subjectViews.size(); i++) {
            activity.subjectViews.get(i).setBackgroundResource(R.drawable.gv_item_normal);
        }
        arg0.setBackgroundResource(R.drawable.gv_item_checked);
        // Indexes run 1 to 9 in case order, so tv_yuwen gives 1 and tv_dili gives 9. A view id not
        // listed here is highlighted but leaves subjectIndex as it was.
        switch (arg0.getId()) {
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
        }
    }
}
