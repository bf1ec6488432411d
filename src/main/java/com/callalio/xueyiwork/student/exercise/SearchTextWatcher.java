/*
 * Filters the teacher list as the user types. Each text change is trimmed and passed to the
 * fragment's filterTeachers; the before and after callbacks do nothing.
 */
package com.callalio.xueyiwork.student.exercise;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索文字变化监听，伴随输入进行搜索
 */
class SearchTextWatcher implements TextWatcher
{
	final TeacherListFragment fragment;

	SearchTextWatcher(TeacherListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		String keyword = s.toString().trim();
		this.fragment.filterTeachers(keyword);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}
}
