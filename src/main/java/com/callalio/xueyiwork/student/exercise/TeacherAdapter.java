/*
 * Binds teacher entries to list rows and reuses row views through a TeacherViewHolder kept as the
 * view tag. The constructor's list is held by reference, so the fragment can refill it and call
 * notifyDataSetChanged without creating a new adapter. Each row shows the name followed by the
 * bank names in full-width brackets.
 */
package com.callalio.xueyiwork.student.exercise;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.bean.VideoTeacherInfoRequest.Success_responseEntity;

import java.util.List;

/**
 * 老师列表的适配器
 */
class TeacherAdapter extends BaseAdapter
{
	final TeacherListFragment fragment;
	private List<Success_responseEntity> teachers;

	public TeacherAdapter(TeacherListFragment fragment, List teachers)
	{
		super();
		this.fragment = fragment;
		this.teachers = teachers;
	}

	@Override
	public int getCount()
	{
		return this.teachers.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.teachers.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the id, so ids change as filtering changes the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TeacherViewHolder holder;
		if (convertView == null)
		{
			convertView = View.inflate(this.fragment.getActivity(), R.layout.item_video_teacher_info, null);
			holder = new TeacherViewHolder(this.fragment);
			holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.teacher_info_LL);
			holder.nameView = (TextView) convertView.findViewById(R.id.teacher_name_TV);
			convertView.setTag(holder);
		}
		else
		{
			holder = (TeacherViewHolder) convertView.getTag();
		}
		Success_responseEntity entity = this.teachers.get(position);
		
		holder.nameView.setText(entity.getTeachername() + "（" + entity.getBankname() + "）");
		// A new listener is attached on every bind, so a reused row always opens the entity now
		// shown in it.
		holder.infoLayout.setOnClickListener(new TeacherItemClickListener(this, entity));
		return convertView;
	}
}
