/*
 * Applies grade and chapter load results to a FavoriteChapterFragment, keyed by msg.what.
 * GradeLoadThread sends 0 (grades found) or 1 (none), and ChapterLoadThread sends 2 (chapters
 * found) or 3 (none). Case 0 fills the grade spinner and stores the first grade id. Case 2 moves
 * the worker's pendingChapters into the list the expandable adapter shows. Cases 2, 4 and 5 clear
 * the fragment's loading flag.
 */
package com.callalio.xueyiwork.student.exercise;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.base.TitleBarFragment;
import com.callalio.xueyiwork.student.bean.TeachMaterialGradeBean;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;

class ChapterHandler extends Handler {

	final FavoriteChapterFragment fragment;

	ChapterHandler(FavoriteChapterFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (fragment.contentLayout != null) {
				fragment.contentLayout.setVisibility(View.VISIBLE);
			}
			if (fragment.emptyLayout != null) {
				fragment.emptyLayout.setVisibility(View.GONE);
			}
			// A fresh adapter is built on each grade load so entries from an earlier subject do
			// not pile up. Each entry is the material name, two spaces, then the grade name.
			fragment.gradeAdapter = new ArrayAdapter<String>(
					TitleBarFragment.attachedContext,
					R.layout.simple_spinner_item);
			for (int i = 0; i < fragment.gradeList.size(); i++) {
				TeachMaterialGradeBean teachMaterialGradeBean = fragment.gradeList
						.get(i);
				fragment.gradeAdapter.add(teachMaterialGradeBean
						.getTeachMaterialName() + "  " + teachMaterialGradeBean.getGradeName());
			}

			if (fragment.categorySpinner != null) {
				fragment.categorySpinner.setAdapter(fragment.gradeAdapter);
				// The spinner starts on entry 0, which matches the gradeId taken from gradeList
				// index 0 below.
				fragment.categorySpinner.setSelection(0, true);
			}
			// gradeList is non-empty here because GradeLoadThread sends 0 only for a non-empty
			// list. The chosen grade is also persisted in preferences.
			fragment.gradeId = fragment.gradeList.get(0).getGradeId();
			PrefsUtil.putString("xueyistudent_GradeId", fragment.gradeId);
			break;
		case 1:
			if (fragment.contentLayout != null) {
				fragment.contentLayout.setVisibility(View.GONE);
			}
			if (fragment.emptyLayout != null) {
				fragment.emptyLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			// The adapter was built over chapters, so its contents are replaced in place. Clearing
			// pendingChapters only after the copy keeps the new data.
			fragment.chapters.clear();
			fragment.chapters.addAll(fragment.pendingChapters);
			fragment.pendingChapters.clear();
			fragment.chapterAdapter.notifyDataSetChanged();
			fragment.loading = false;
			break;
		case 3:
			ToastUtil.showToast(TitleBarFragment.attachedContext,
					fragment.getString(R.string.get_chapter_failure),
					Toast.LENGTH_SHORT);
			break;
		case 4:
			// Cases 4 and 5 do the same work: they refresh the list and allow the next load.
			fragment.chapterAdapter.notifyDataSetChanged();
			fragment.loading = false;
			break;
		case 5:
			fragment.chapterAdapter.notifyDataSetChanged();
			fragment.loading = false;
			break;
		}

	}
}
