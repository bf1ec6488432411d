/*
 * Holds the two views of one teacher row so getView can rebind them without another findViewById.
 */
package com.callalio.xueyiwork.student.exercise;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 老师列表项复用view
 */
class TeacherViewHolder
{
	final TeacherListFragment fragment;
	LinearLayout infoLayout;
	TextView nameView;

	TeacherViewHolder(TeacherListFragment fragment)
	{
		this.fragment = fragment;
	}
}
