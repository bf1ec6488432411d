/*
 * Opens SchoolVideoListActivity for one teacher, passing the teacher id as a string extra named
 * TEACHER_ID. The fragment's context is reached through the adapter that created this listener.
 */
package com.callalio.xueyiwork.student.exercise;

import android.content.Intent;
import android.view.View;

import com.callalio.xueyiwork.student.activity.SchoolVideoListActivity;
import com.callalio.xueyiwork.student.bean.VideoTeacherInfoRequest.Success_responseEntity;

/**
 * 老师项目单击监听
 */
class TeacherItemClickListener implements View.OnClickListener
{
	final TeacherAdapter adapter;
	final Success_responseEntity teacher;

	TeacherItemClickListener(TeacherAdapter teacherAdapter, Success_responseEntity teacherEntity)
	{
		this.adapter = teacherAdapter;
		this.teacher = teacherEntity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(this.adapter.fragment.context, SchoolVideoListActivity.class);
		intent.putExtra("TEACHER_ID", String.valueOf(teacher.getTeacherid()));
		this.adapter.fragment.startActivity(intent);
	}
}
