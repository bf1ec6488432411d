/*
 * Shows the current student's new documents as a paged list with pull-to-refresh and load-more.
 * initViews builds the list and adapter and asks for the first page. requestData checks the
 * isRequesting flag and the network, and fetchDocuments sends a Volley request whose response or
 * error listener clears the flag. The paging state fields are package-visible and are read and
 * written directly by the listener classes. onStop cancels the running request by tag, and onStart
 * sends it again.
 */
package com.callalio.xueyiwork.student.exercise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.ThreadFlagMap;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.api.UserSession;
import com.callalio.xueyiwork.student.bean.DocumentRequest.DataEntity.TeachsEntity;
import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.net.UrlBuilder;
import com.callalio.xueyiwork.student.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewHomeworkFragment extends Fragment {
	MyListView listView;
	/**
	 * Set in onCreateView, so it refers to the fragment whose view was created last.
	 */
	public static NewHomeworkFragment instance = null;
	public HomeworkListAdapter adapter;
	private String studentId;
	private int bankId = 0;
	private LinearLayout emptyLayout;
	private ImageView emptyImage;
	private TextView emptyTipText;
	private Context context;
	/**
	 * The same list object is held by the adapter and created once in initViews. Listeners must
	 * change it in place; replacing it would hide the changes from the adapter.
	 */
	List<TeachsEntity> documents;
	boolean isRefreshing = false;
	private boolean needReload = true;
	boolean hasNextPage = true, canLoadMore = true;
	public static ThreadFlagMap loadFlags;
	/**
	 * Set by requestData. Both Volley listeners, onStop and reload set it back to false.
	 */
	protected boolean isRequesting = false;
	/**
	 * Marks that onStop cut off a running request, so onStart sends it again.
	 */
	private boolean resumeRequest = false;
	NewContentFragment tabHost;

	/**
	 * listView的FooterView
	 */
	private ProgressBar footerProgress;
	private Button loadMoreButton;
	private TextView footerText;

	View footerView;
	/**
	 * lastId is the paging cursor sent to the server, and 0 means the first page, which the
	 * response listener uses to replace the list instead of appending. totalCount is the server's
	 * total, which the scroll listener compares with documents.size() to stop paging.
	 */
	int lastId = 0, totalCount = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	public NewHomeworkFragment() {
	}

	/**
	 * The no-argument constructor leaves tabHost null; onCreateView then takes it from
	 * NewContentFragment.instance.
	 */
	public NewHomeworkFragment(NewContentFragment parent) {
		this.tabHost = parent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		instance = this;
		if (tabHost == null) {
			tabHost = NewContentFragment.instance;
		}
		View view = inflater.inflate(R.layout.new_homework_fragment, container,
				false);
		initViews(view);
		initFooter();
		return view;
	}

	private void initViews(View view) {
		// Static, so every newly created view replaces the map shared by all instances.
		loadFlags = new ThreadFlagMap();
		documents = new ArrayList<TeachsEntity>();
		// Read once here; reload reads it again so a changed choice takes effect.
		bankId = PrefsUtil.getInt("xueyistudent_BANKIDChoice");
		studentId = UserSession.getStudentId();
		listView = (MyListView) view.findViewById(R.id.exercise_book_LV);
		emptyLayout = (LinearLayout) view
				.findViewById(R.id.no_history_homework_LL);
		emptyImage = (ImageView) view
				.findViewById(R.id.no_history_homework_IV);
		emptyTipText = (TextView) view.findViewById(R.id.textExamListTips);
		adapter = new HomeworkListAdapter(this, getActivity(), documents);
		listView.setAdapter(adapter);
		listView.setonRefreshListener(new HomeworkRefreshListener(this));
		listView.setOnScrollListener(new HomeworkScrollListener(this));
		// lastId is still 0 here, so this fetches the first page.
		requestData();
	}

	public void initFooter() {
		footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.listfoot, null);
		// The footer itself takes no clicks and the load-more button starts hidden, so the footer
		// shows only progress; the scroll listener adds and removes it.
		footerView.setClickable(false);
		loadMoreButton = (Button) footerView.findViewById(R.id.listfoot_btn);
		loadMoreButton.setVisibility(View.GONE);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.listfoot_progressbar);
		footerText = (TextView) footerView.findViewById(R.id.listfoot_text);
		loadMoreButton.setOnClickListener(new HomeworkLoadMoreListener(this));

	}

	final void requestData() {
		// a logged-in student is required and only one request runs at a time
		if(!studentId.equals("0")&&!isRequesting){
			isRequesting=true;
			if(!NetworkUtil.isNetworkAvailable(context)){
				ToastUtil.showToast(context, getString(R.string.net_notconnect), 0);
			}
			else{
				fetchDocuments();
			}
		}
	}

	private void fetchDocuments() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("studentID", String.valueOf(studentId));
		params.put("bankID", String.valueOf(bankId));
		params.put("readType",
				String.valueOf(0));
		// The cursor from the last response: 0 asks for the start of the list, a row ID asks for
		// entries after it.
		params.put("lastId", String.valueOf(lastId));
		params.put("format", "json");
		String url = new UrlBuilder(getActivity()).buildUrl(
				ApiUrls.teachingPlanListUrl, params);
		StringRequest request = new StringRequest(url, new HomeworkResponseListener(this), new HomeworkErrorListener(this));
		// Allows one retry with a 20000 ms timeout. Volley adds the multiplier times the current
		// timeout on each retry, so the retry waits 40000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
		// The same tag is used by onStop to cancel this request.
		XyApplication.getInstance().addToRequestQueue(request, "get_new_document_request");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. A missing ID extra defaults to 0, which matches no entry
		// unless one has ID 0.
		switch (resultCode) {
		case Activity.RESULT_OK:
			int id = data.getIntExtra("ID", 0);
			for (TeachsEntity bean : documents) {
				if (bean.getID() == id) {
					// Leaving the loop right after the removal avoids iterating on after the list
					// has changed, which would throw ConcurrentModificationException.
					documents.remove(bean);
					totalCount--;
					break;
				}
			}
			// The count and the list are refreshed even when no entry matched.
			tabHost.showCount(totalCount);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Starts again from the first page with the bank choice read again from preferences. It
	 * empties the list, resets the paging flags and shows the list in place of the empty view
	 * before requesting.
	 */
	public void reload() {
		bankId = PrefsUtil.getInt("xueyistudent_BANKIDChoice");
		lastId = 0;
		loadFlags.setAllFlags(false);
		hasNextPage = true;
		isRefreshing = false;
		needReload = true;
		isRequesting = false;
		documents.clear();
		adapter.notifyDataSetInvalidated();
		listView.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		requestData();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (resumeRequest) {
			resumeRequest = false;
			requestData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onStop() {
		super.onStop();
		// A cancelled Volley request delivers to neither listener, so isRequesting is cleared by
		// hand here and resumeRequest records that onStart must request again.
		XyApplication.getInstance().cancelAllRequests("get_new_document_request");
		if (isRequesting) {
			isRequesting = false;
			resumeRequest = true;
		}
	}
}
