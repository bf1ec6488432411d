/*
 * Turns the teacher list response into list contents. The JSON is parsed with GsonUtil, and a
 * failed parse or an empty list shows the no-data text. Otherwise each entry is merged into the
 * fragment's full list, the filtered list is filled from it and a new TeacherAdapter is set on the
 * list view.
 */
package com.callalio.xueyiwork.student.exercise;

import android.view.View;

import com.android.volley.Response;
import com.callalio.xueyiwork.student.api.GsonUtil;
import com.callalio.xueyiwork.student.bean.VideoTeacherInfoRequest;
import com.callalio.xueyiwork.student.bean.VideoTeacherInfoRequest.Success_responseEntity;

import java.util.List;

/**
 * 老师列表请求成功回调监听
 */
class TeacherListResponseListener implements Response.Listener<String>
{
	final TeacherListFragment fragment;

	TeacherListResponseListener(TeacherListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response)
	{
		this.handleResponse(response);
	}

	public void handleResponse(String response)
	{
		this.fragment.loadingLayout.setVisibility(View.GONE);
		
		VideoTeacherInfoRequest request = GsonUtil.fromJson2(response, VideoTeacherInfoRequest.class);
		if (request != null)
		{
			// 	List<Success_responseEntity> 是否为null，不为null才去循环请求到的数据
			List<Success_responseEntity> data = request.getSuccess_response();
			if (data != null && !data.isEmpty()) // 有老师数据
			{
				this.fragment.contentLayout.setVisibility(View.VISIBLE);
				for (Success_responseEntity info : data)
				{
					// Repeats are found with the entity's equals. A repeat appends its bank name
					// to the stored entry, so banks "A" then "B" give "A、B".
					if (this.fragment.teachers.contains(info))
					{
						for (int i = 0; i < this.fragment.teachers.size(); i++)
						{
							Success_responseEntity entity = this.fragment.teachers.get(i);
							if (entity.equals(info))
							{
								entity.setBankname(entity.getBankname() + "、" + info.getBankname());
								break;
							}
						}
					}
					else
					{
						this.fragment.teachers.add(info);
					}
				}
				// The filtered list receives the whole merged list, so the list starts unfiltered.
				this.fragment.filteredTeachers.addAll(this.fragment.teachers);
				this.fragment.adapter = new TeacherAdapter(this.fragment, this.fragment.filteredTeachers);
				this.fragment.listView.setAdapter(this.fragment.adapter);
			}
			else
			{
				this.fragment.noDataView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			this.fragment.noDataView.setVisibility(View.VISIBLE);
		}
	}
}
