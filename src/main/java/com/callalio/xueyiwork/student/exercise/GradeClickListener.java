/*
 * Handles taps on VideoFragment's grade options. It resets every grade view to the normal
 * background, marks the tapped one checked, and stores the chosen grade number and school-level
 * label on the fragment.
 */
package com.callalio.xueyiwork.student.exercise;

import android.view.View;

import com.callalio.xueyiwork.student.R;

// 年级选择监听器
class GradeClickListener implements View.OnClickListener {
	// 声明文件的外部类对象
	final VideoFragment fragment;

	// 构造函数
	GradeClickListener(VideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		// 将所有选项变为未选中状态
		for (int i = 0; i < fragment.gradeViews.size(); i++) {
			fragment.gradeViews.get(i).setBackgroundResource(
					R.drawable.gv_item_normal);
		}

		// 设置当前选项为选中状态
		v.setBackgroundResource(R.drawable.gv_item_checked);

		// Grades are numbered 1 to 6 across both levels: the three junior views map to 1–3 with
		// the junior label, the three senior views to 4–6 with the senior label; an unlisted id
		// keeps the previous values although its background is still set to checked.
		switch (v.getId()) { // 得到选择的id位置来进行相关的操作
		case R.id.junior_one_TV:
			fragment.gradeIndex = 1;
			fragment.gradeLevel = fragment.getString(R.string.junior_high_school);
			break;
		case R.id.junior_two_TV:
			fragment.gradeIndex = 2;
			fragment.gradeLevel = fragment.getString(R.string.junior_high_school);
			break;
		case R.id.junior_three_TV:
			fragment.gradeIndex = 3;
			fragment.gradeLevel = fragment.getString(R.string.junior_high_school);
			break;
		case R.id.senior_one_TV:
			fragment.gradeIndex = 4;
			fragment.gradeLevel = fragment.getString(R.string.senior_high_school);
			break;
		case R.id.senior_two_TV:
			fragment.gradeIndex = 5;
			fragment.gradeLevel = fragment.getString(R.string.senior_high_school);
			break;
		case R.id.senior_three_TV:
			fragment.gradeIndex = 6;
			fragment.gradeLevel = fragment.getString(R.string.senior_high_school);
			break;
		}

	}

}
