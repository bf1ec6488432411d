/*
 * Shows video categories for the grade and bank ids stored in preferences. Creating the view,
 * reload and the fail view's click all lead to loadVideos. When online, it asks the server through
 * the shared Volley queue, with CategoryResponseListener and CategoryErrorListener receiving the
 * reply. When offline, it runs CategoryLoader on a new thread against the local database. Progress
 * goes through one reused dialog, and handler's pending messages are dropped in onDestroy.
 */
package com.callalio.xueyiwork.student.exercise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.bean.OnlineVideoMsgBean;
import com.callalio.xueyiwork.student.bean.OnlineVideoMsgBean.CategoryEntity;
import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.database.DatabaseHelper;
import com.callalio.xueyiwork.student.net.HttpApiClient;
import com.callalio.xueyiwork.student.video.VideoTreeAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineVideoFragment extends Fragment {
	LinearLayout failView;// 网络加载失败View
	ViewGroup container;
	private int gradeId;// Preference中存储的GradeId
	private int bankId;// Preference中存储的BankId
	/**
	 * These are static, so the list and context are shared by every instance of this fragment and
	 * outlive any single one.
	 */
	static List<OnlineVideoMsgBean> videoBeans;
	static Context context;
	ProgressDialog progressDialog = null;
	List<CategoryEntity> categories;
	boolean isLoading = false;// 是否正在加载
	/**
	 * Messages are handled by CategoryMessageHandler on the looper of the thread that constructs
	 * the fragment.
	 */
	Handler handler = new Handler(new CategoryMessageHandler(this));

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflateView(inflater);
		// Preferences are read before loading so the request carries the current ids.
		loadPreferences();
		loadVideos();
		return view;
	}

	private View inflateView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_online_video, null);
		failView = (LinearLayout) view.findViewById(R.id.imv_running_fail);
		container = (ViewGroup) view.findViewById(R.id.container);
		failView.setOnClickListener(new RetryClickListener2(this));
		return view;
	}

	private void loadPreferences() {
		gradeId = PrefsUtil.getInt("xueyistudent_videoGradeId");
		bankId = PrefsUtil.getInt("xueyistudent_videoBankId");
	}

	public void reload() {
		// Anything already in the container is removed first, so the reloaded result starts from
		// an empty container.
		container.removeAllViews();
		loadPreferences();
		loadVideos();
	}

	final void loadVideos() {
		if (NetworkUtil.isNetworkAvailable(XyApplication.getAppContext())) {
			requestOnlineVideos();
		} else {
			// The offline path builds the database helper from the context saved in onAttach,
			// while the online check uses the application context.
			DatabaseHelper helper = DatabaseHelper.getInstance(context);
			showProgressDialog("正在获取已下载视频列表……");
			new Thread(new CategoryLoader(this, helper)).start();
		}
	}


	private void requestOnlineVideos() {
		showProgressDialog("正在请求数据...");

		Map<String, String> params = new HashMap<String, String>();
		params.put("bankid", "" + bankId);
		params.put("gradeid", "" + gradeId);
		HttpApiClient apiClient= new HttpApiClient(XyApplication.getAppContext());
		String url = apiClient.buildJsonUrl(ApiUrls.tifenVideoListUrl, params);
		JsonObjectRequest objectRequest = new JsonObjectRequest(
				Request.Method.GET, url, null,
				new CategoryResponseListener(this),
				new CategoryErrorListener(this));
		Logger.logInfo("dev:url",objectRequest.getUrl());
		// Ten-second timeout and one retry; a backoff multiplier of 1.0 keeps the retry's timeout
		// at the same ten seconds.
		objectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		XyApplication.requestQueue.add(objectRequest);
	}

	@Override
	public void onDestroy() {
		if (VideoTreeAdapter.downloadManager != null) {
			VideoTreeAdapter.downloadManager.release();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	public void showProgressDialog(String msg) {
		if (progressDialog == null) {
			// A single dialog is created lazily and reused; later calls only change its message,
			// and show is skipped when it is already visible.
			progressDialog = new ProgressDialog(getActivity());
		}
		progressDialog.setMessage(msg);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

}
