/*
 * Shows a searchable list of teachers for the student's school. onCreateView finds the views and
 * starts loading. With no network a toast is shown, and without the stored flag the no-data text
 * appears; otherwise a Volley request is queued whose listeners fill the list or show no data. The
 * full and filtered teacher lists live here and are shared with those listeners and
 * TeacherAdapter. onStop cancels the request by tag, and onStart loads again if loading was still
 * in progress.
 */
package com.callalio.xueyiwork.student.exercise;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.bean.VideoTeacherInfoRequest;
import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.net.UrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 老师列表
 */
public class TeacherListFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Activity saved in onAttach; network checks, toasts and the item click listener use it.
	 */
	Context context;
	LinearLayout contentLayout, loadingLayout;
	ListView listView;
	TextView noDataView;
	private EditText searchEditText;
	private boolean stoppedWhileLoading = false;
	/**
	 * Holds every teacher received, merged by the response listener; filterTeachers reads from
	 * this list.
	 */
	List<VideoTeacherInfoRequest.Success_responseEntity> teachers = new ArrayList<VideoTeacherInfoRequest.Success_responseEntity>();
	/**
	 * Holds the list the adapter shows; filterTeachers clears and refills it in place.
	 */
	List<VideoTeacherInfoRequest.Success_responseEntity> filteredTeachers = new ArrayList<VideoTeacherInfoRequest.Success_responseEntity>();
	TeacherAdapter adapter;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_school_video, container, false);
		this.initViews(view);
		this.loadTeachers();
		return view;
	}

	/**
	 * 初始化控件
	 */
	private void initViews(View view)
	{
		this.searchEditText = (EditText) view.findViewById(R.id.search_teacher_ET);
		this.searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		Button clearBtn = (Button) view.findViewById(R.id.clear_BTN);
		clearBtn.setOnClickListener(this);
		
		this.contentLayout = (LinearLayout) view.findViewById(R.id.teacher_contant_LL);
		this.listView = (ListView) view.findViewById(R.id.teacher_list_LV);
		this.loadingLayout = (LinearLayout) view.findViewById(R.id.loading_LL);
		this.noDataView = (TextView) view.findViewById(R.id.no_get_data_TV);
	}

	/**
	 * 过滤老师
	 */
	void filterTeachers(String keyword)
	{
		// Matching is a case-sensitive substring test on the name, so an empty keyword matches
		// every teacher. Before the first response the adapter is null and only the list changes.
		this.filteredTeachers.clear();
		for (VideoTeacherInfoRequest.Success_responseEntity info : this.teachers)
		{
			if (info.getTeachername().contains(keyword))
			{
				this.filteredTeachers.add(info);
			}
		}
		
		if (this.adapter != null)
		{
			this.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 加载老师列表
	 */
	private void loadTeachers()
	{
		if (!NetworkUtil.isNetworkAvailable(this.context))
		{
			ToastUtil.showToast(this.context, this.getString(R.string.net_notconnect), 0);
			// Without a network the loading layout is hidden, but the no-data text is not shown.
			loadingLayout.setVisibility(View.GONE);
		}
		else
		{
			if (PrefsUtil.getBoolean("xueyistudent_sFlag", false))
			{
				this.requestTeachers();
			}
			else
			{
				this.showNoData();
			}
		}
	}

	/**
	 * 从服务器请求老师列表
	 */
	private void requestTeachers()
	{
		String schoolId = PrefsUtil.getString("xueyistudent_schoolId");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("schoolid", schoolId);
		params.put("format", "json");
		String url = new UrlBuilder(this.getActivity()).buildUrl(ApiUrls.videoTeacherInfoUrl, params);
		StringRequest request = new StringRequest(url, new TeacherListResponseListener(this), new TeacherListErrorListener(this));
		// Each attempt waits 20000 ms and is retried once; with multiplier 1.0 the timeout stays
		// the same, so the error listener can run after about 40 seconds.
		request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
		// onStop cancels requests by this same tag.
		XyApplication.getInstance().addToRequestQueue(request, "get_video_teacher_request");
	}

	/**
	 * 显示无数据
	 */
	private void showNoData()
	{
		loadingLayout.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.clear_BTN:
				this.searchEditText.setText("");
				break;
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		XyApplication.getInstance().cancelAllRequests("get_video_teacher_request");
		// Loading counts as unfinished while the loading layout is visible, because each listener
		// hides it when a response or error arrives.
		stoppedWhileLoading = loadingLayout.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// A request cancelled in onStop before its response arrived is sent again.
		if (stoppedWhileLoading)
		{
			stoppedWhileLoading = false;
			this.loadTeachers();
		}
	}

}
