/*
 * Applies worker-thread results to WrongBookFragment's views on the Looper this handler was
 * created with. Message 0 builds the grade spinner from gradeList and 1 shows the empty state.
 * Message 2 moves pendingChapters into the displayed chapters list and clears the loading flag.
 * Message 3 shows a failure toast along with the empty state.
 */
package com.callalio.xueyiwork.student.exercise;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.base.TitleBarFragment;
import com.callalio.xueyiwork.student.bean.TeachMaterialGradeBean;

class WrongBookHandler extends Handler {
	private final WrongBookFragment fragment;

	WrongBookHandler(WrongBookFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		//判断是否有教材。
		case 0:
			fragment.wrongBookLayout.setVisibility(View.VISIBLE);
			fragment.noHomeworkLayout.setVisibility(View.GONE);
			
			// A new adapter is built each time, with one entry per grade in gradeList order. Each
			// label joins the material name and the grade name with two spaces.
			fragment.spinnerAdapter = new ArrayAdapter<String>(
					TitleBarFragment.attachedContext,
					R.layout.simple_spinner_item);
			for (int i = 0; i < fragment.gradeList.size(); ++i) {
				TeachMaterialGradeBean info = fragment.gradeList.get(i);
				fragment.spinnerAdapter.add(info.getTeachMaterialName() + "  " + info.getGradeName());
			}
			fragment.categorySpinner.setAdapter(fragment.spinnerAdapter);
			// The first entry becomes the active grade, and its id is saved below so the stored
			// grade matches the spinner.
			fragment.categorySpinner.setSelection(0, true);
			if (fragment.gradeList.size() > 0) {
				PrefsUtil.putString("xueyistudent_GradeId", fragment.gradeList.get(0).getGradeId());
			}
			
			break;

		case 1:
			fragment.noWrongText.setVisibility(View.VISIBLE);
			fragment.wrongBookLayout.setVisibility(View.GONE);
			fragment.noHomeworkLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			// Using clear and then addAll keeps the same list instance the adapter holds.
			// pendingChapters is emptied afterwards so the next load starts fresh.
			fragment.chapters.clear();
			fragment.chapters.addAll(fragment.pendingChapters);
			fragment.chapterAdapter.notifyDataSetChanged();
			fragment.pendingChapters.clear();
			fragment.loading = false;
			break;
		case 3:
			// The isAdded check guards getString, which needs the fragment to be attached to an
			// activity.
			if (fragment.isAdded()) {
				ToastUtil.showToast(TitleBarFragment.attachedContext, fragment.getString(R.string.get_chapter_failure), Toast.LENGTH_SHORT);
			}
			fragment.wrongBookLayout.setVisibility(View.GONE);
			fragment.noHomeworkLayout.setVisibility(View.VISIBLE);
		default:
			break;
		}
	}
}
