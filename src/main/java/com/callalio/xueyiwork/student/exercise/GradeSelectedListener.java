package com.callalio.xueyiwork.student.exercise;

import android.view.View;
import android.widget.AdapterView;

import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;

/**
 * Reacts to a grade chosen in FavoriteChapterFragment's spinner. With a network and no load in
 * progress, it shows the loading layout, stores the chosen grade id in preferences and loads that
 * grade's chapters. Without a network it shows the error layout.
 */
class GradeSelectedListener implements AdapterView.OnItemSelectedListener {

    final FavoriteChapterFragment owner;

    GradeSelectedListener(FavoriteChapterFragment owner){
        this.owner=owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (NetworkUtil.isNetworkAvailable(owner.context)) {
            if (!owner.loading) {
                owner.loadingLayout.setVisibility(View.VISIBLE);
                // A null gradeList, or a position past its end, stores and loads nothing.
                if (owner.gradeList != null && owner.gradeList.size() > position) {
                    owner.gradeId = owner.gradeList.get(position).getGradeId();
                    PrefsUtil.saveValue("xueyistudent_GradeId", owner.gradeId);
                    owner.loadChapters(owner.gradeId);
                }

            }
        } else {
            owner.errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
