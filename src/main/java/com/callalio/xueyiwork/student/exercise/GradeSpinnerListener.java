/*
 * Reacts to a grade chosen in the wrong-book spinner. With a connection and no chapter load in
 * progress, it shows the loading view, saves the chosen grade id and asks the fragment to load
 * that grade's chapters. Without a connection, it opens the network settings and shows the
 * connection-error view.
 */
package com.callalio.xueyiwork.student.exercise;

import android.view.View;
import android.widget.AdapterView;

import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.bean.TeachMaterialGradeBean;

class GradeSpinnerListener implements AdapterView.OnItemSelectedListener {
	private final WrongBookFragment fragment;

	GradeSpinnerListener(WrongBookFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		fragment.categorySpinner.setSelection(position);
		if (NetworkUtil.isNetworkAvailable(fragment.context)) {
			if (!fragment.loading) {
				fragment.loadingLayout.setVisibility(View.VISIBLE);
				// The position indexes gradeList, which WrongBookHandler used to build the spinner
				// in the same order. The size check skips positions that have no matching grade,
				// for example after selectSubject has cleared gradeList.
				if (null != fragment.gradeList && fragment.gradeList.size() > position) {
					String gradeId = fragment.gradeList.get(position).getGradeId();
					PrefsUtil.putString("xueyistudent_GradeId", gradeId);
					fragment.loadChapters(gradeId);
				}
			}
		} else {
			NetworkUtil.openNetworkSettings(fragment.context);
			fragment.connectErrorLayout.setVisibility(View.VISIBLE);
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}
}
