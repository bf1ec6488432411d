/*
 * Shows favorite question chapters: a spinner of textbook grades above an expandable chapter list.
 * loadGrades starts GradeLoadThread, and ChapterHandler turns its result into spinner entries and
 * a stored grade id. loadChapters starts ChapterLoadThread, whose result ChapterHandler swaps into
 * the displayed list. Package-private fields are the shared state: worker threads write them and
 * the handler reads them. Both loaders check the network first and show a toast instead of
 * starting when it is down.
 */
package com.callalio.xueyiwork.student.exercise;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.adapter.ChapterExpandableAdapter;
import com.callalio.xueyiwork.student.base.TitleBarFragment;
import com.callalio.xueyiwork.student.bean.Chapter;
import com.callalio.xueyiwork.student.bean.TeachMaterialGradeBean;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FavoriteChapterFragment extends TitleBarFragment {
	RelativeLayout loadingLayout;
	Spinner categorySpinner;
	Context context;
	ArrayAdapter<String> gradeAdapter;
	String gradeId;
	String sessionId;
	List<TeachMaterialGradeBean> gradeList;
	private GradeLoadThread gradeThread;
	RelativeLayout errorLayout;
	private ExpandableListView gradeListView;
	ChapterExpandableAdapter chapterAdapter;
	boolean loading = false;
	LinearLayout contentLayout;
	LinearLayout emptyLayout;
	/**
	 * The adapter holds this list, so it must be changed in place and never reassigned.
	 * pendingChapters is the staging list filled by the worker.
	 */
	List<Chapter> chapters = new ArrayList<Chapter>();
	List<Chapter> pendingChapters = new ArrayList<Chapter>();

	/**
	 * These mirror the msg.what values handled in ChapterHandler. The handler and threads use the
	 * literal numbers, so both sides must be changed together.
	 */
	private final int msgGradesLoaded = 0;
	private final int msgGradesEmpty = 1;
	private final int msgChaptersLoaded = 2;
	private final int msgChaptersFailed = 3;
	private final int msgChaptersRefreshed = 4;
	private final int msgListRefreshed = 5;

	/**
	 * The handler is created during field initialization, so it binds to the Looper of the thread
	 * that constructs the fragment.
	 */
	Handler handler = new ChapterHandler(this);
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The stored activity is the context given to the chapter adapter in initViews, which runs
		// later from onCreateView.
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.favorite_fragment, container, false);
		initViews(view);
		return view;
	}

	@Override
	protected void initViews(View view) {
		super.initViews(view);
		loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_RL);
		gradeListView = (ExpandableListView) view.findViewById(R.id.grade_list);
		// Passing null removes the default expand indicator from each group row.
		gradeListView.setGroupIndicator(null);
		chapterAdapter = new ChapterExpandableAdapter(context, chapters, 6);
		gradeListView.setAdapter(chapterAdapter);
		errorLayout = (RelativeLayout) view.findViewById(R.id.connect_error_RL);
		categorySpinner = (Spinner) view.findViewById(R.id.favorite_ques_category_SP);
		categorySpinner.setOnItemSelectedListener(new GradeSelectedListener(this));
		contentLayout = (LinearLayout) view.findViewById(R.id.ll_favorite_ques_fragment);
		emptyLayout = (LinearLayout) view.findViewById(R.id.ll_nofavorite_ques_fragment);
	}

	public void loadGrades(String bank) {
		// When offline, the method only shows a short toast (duration 0) and leaves all lists as
		// they are.
		if (!NetworkUtil.isNetworkAvailable(attachedContext)) {
			ToastUtil.showToast(attachedContext, attachedContext.getString(R.string.net_notconnect), 0);
			return;
		}
		// The thread is kept in a field so onPause and onDestroy can pass it to removeCallbacks.
		gradeThread = new GradeLoadThread(this, bank);
		gradeThread.start();
	}

	final void loadChapters(String bankId) {
		if (!NetworkUtil.isNetworkAvailable(attachedContext)) {
			ToastUtil.showToast(attachedContext, attachedContext.getString(R.string.net_notconnect), 0);
			return;
		}
		new ChapterLoadThread(this, bankId).start();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Clears grades, chapters and staged chapters, and refreshes the adapter so the previous
	 * subject's data disappears at once. Then it asks for the new bank's grades. If offline, the
	 * lists stay empty.
	 */
	public void reloadChapters(String bankId) {
		// The grade adapter is cleared only when a grade list exists, since both are created by a
		// grade load.
		if (gradeList != null) {
			gradeList.clear();
			if (gradeAdapter != null) {
				gradeAdapter.clear();
			}
		}
		if (chapters != null) {
			chapters.clear();
		}
		if (pendingChapters != null) {
			pendingChapters.clear();
		}
		if (chapterAdapter != null) {
			chapterAdapter.notifyDataSetChanged();
		}

		loadGrades(bankId);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		if (handler != null) {
			handler.removeCallbacks(gradeThread);
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacks(gradeThread);
		}
		super.onDestroy();
	}

}
