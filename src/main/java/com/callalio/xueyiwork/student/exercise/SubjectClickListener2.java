/*
 * Handles taps on VideoFragment's subject options. It clears the checked background from every
 * subject view, marks the tapped one, and stores its number in subjectIndex.
 */
package com.callalio.xueyiwork.student.exercise;

import android.view.View;

import com.callalio.xueyiwork.student.R;

// 选择学科的外部事件监听器
class SubjectClickListener2 implements View.OnClickListener {
	// 声明文件的外部内对象
	final VideoFragment fragment;

	// 构造函数
	SubjectClickListener2(VideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		// 将所有选项变为未选中状态
		for (int i = 0; i < fragment.subjectViews.size(); i++) {
			fragment.subjectViews.get(i).setBackgroundResource(
					R.drawable.gv_item_normal);
		}

		// 设置当前选项为选中状态
		v.setBackgroundResource(R.drawable.gv_item_checked);

		// Subjects are numbered 1 to 9 in the order of the cases below; an id outside these nine
		// leaves subjectIndex unchanged while the view still shows as checked.
		switch (v.getId()) {

		case R.id.tv_yuwen:
			fragment.subjectIndex = 1;
			break;

		case R.id.tv_shuxue:
			fragment.subjectIndex = 2;
			break;

		case R.id.tv_yingyu:
			fragment.subjectIndex = 3;
			break;

		case R.id.tv_wuli:
			fragment.subjectIndex = 4;
			break;

		case R.id.tv_huaxue:
			fragment.subjectIndex = 5;
			break;

		case R.id.tv_shengwu:
			fragment.subjectIndex = 6;
			break;

		case R.id.tv_zhengzhi:
			fragment.subjectIndex = 7;
			break;

		case R.id.tv_lishi:
			fragment.subjectIndex = 8;
			break;

		case R.id.tv_dili:
			fragment.subjectIndex = 9;
			break;

		}

	}

}
