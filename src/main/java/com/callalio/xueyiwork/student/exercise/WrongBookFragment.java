/*
 * Shows a student's wrong-question book: a subject is picked from a title-bar panel, then a grade
 * from a spinner, and that grade's chapters appear in an expandable list. Each subject change goes
 * through selectSubject, which maps the subject to a bank id through resource arrays, saves both,
 * clears all loaded lists and starts LoadGradesThread. WrongBookHandler applies that thread's
 * result by filling the spinner. A grade selection reaches GradeSpinnerListener, which calls
 * loadChapters and so starts LoadChaptersThread, whose result the handler copies into chapters.
 * The threads and the handler share the package-visible fields token, bankId, gradeList,
 * pendingChapters and loading, and onResume restarts the whole chain from the saved subject.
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
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.adapter.ChapterExpandableAdapter;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.api.UserSession;
import com.callalio.xueyiwork.student.base.TitleBarFragment;
import com.callalio.xueyiwork.student.bean.Chapter;
import com.callalio.xueyiwork.student.bean.TeachMaterialGradeBean;

import java.util.ArrayList;
import java.util.List;

public class WrongBookFragment extends TitleBarFragment implements View.OnClickListener {
	Context context;
	RelativeLayout loadingLayout;
	Spinner categorySpinner;
	RelativeLayout connectErrorLayout;
	TextView noWrongText;
	LinearLayout wrongBookLayout;
	private ExpandableListView gradeListView;
	/**
	 * chapters is the list the adapter displays and is changed only when the handler applies a
	 * result. pendingChapters receives LoadChaptersThread's result before it is copied over on
	 * message 2.
	 */
	List<Chapter> chapters;
	ChapterExpandableAdapter chapterAdapter;
	List<Chapter> pendingChapters;
	LinearLayout noHomeworkLayout;

	private RelativeLayout subjectLayout;
	private int subjectIndex = 0;
	/**
	 * Stays 0 until selectSubject resolves it, and LoadGradesThread sends it to the server as a
	 * string.
	 */
	int bankId = 0;

	/**
	 * Refreshed from UserSession in loadGrades before each grade fetch, and reused by
	 * LoadChaptersThread.
	 */
	String token;
	List<TeachMaterialGradeBean> gradeList;
	ArrayAdapter<String> spinnerAdapter;

	/**
	 * These codes are shared with the two load threads and WrongBookHandler: 0 means grades
	 * loaded, 1 no grades, 2 chapters loaded, and 3 chapters missing.
	 */
	private final int msgGradesLoaded = 0;
	private final int msgGradesEmpty = 1;
	private final int msgChaptersLoaded = 2;
	private final int msgChaptersFailed = 3;

	/**
	 * Stops GradeSpinnerListener from starting another chapter load. WrongBookHandler sets it back
	 * to false once chapters arrive.
	 */
	boolean loading = false;

	Handler handler;

	public WrongBookFragment() {
		// Both lists start non-null, so the adapter and the clearing in selectSubject work before
		// any load has finished.
		this.handler = new WrongBookHandler(this);
		this.chapters = new ArrayList<Chapter>();
		this.pendingChapters = new ArrayList<Chapter>();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wrong_fragment, container, false);
		initWrongBookViews(view);
		return view;
	}


	private void initWrongBookViews(View v) {
		initViews(v);
		titleLeftLayout.setVisibility(View.GONE);
		
		// The saved subject index picks the title label straight from the Subject string array, so
		// it has to be a valid index into that array.
		subjectIndex = PrefsUtil.getInt("xueyistudent_SUBJECTChoice");
		String[] SubjectName = getResources().getStringArray(R.array.Subject);
		setRightText(SubjectName[subjectIndex]);

		titleRightLayout.setVisibility(View.VISIBLE);
		titleRightLayout.setOnClickListener(this);
		titleRightImageView.setVisibility(View.GONE);
		
		titleText.setText(getResources().getString(R.string.main_wrongbook));

		loadingLayout = (RelativeLayout)v.findViewById(R.id.loading_RL);

		gradeListView = (ExpandableListView)v.findViewById(R.id.grade_list);
		gradeListView.setGroupIndicator(null);

		// The adapter receives the chapters list itself, so later updates must clear and refill
		// that same list rather than replace it.
		this.chapterAdapter = new ChapterExpandableAdapter(this.context, this.chapters, 5);

		gradeListView.setAdapter(this.chapterAdapter);

		categorySpinner = (Spinner)v.findViewById(R.id.category_SP);
		// Grade choices in this spinner drive chapter loading through GradeSpinnerListener.
		categorySpinner.setOnItemSelectedListener(new GradeSpinnerListener(this));

		connectErrorLayout = (RelativeLayout)v.findViewById(R.id.connect_error_RL);
		noWrongText = (TextView)v.findViewById(R.id.no_wrong_ques_TV);
		wrongBookLayout = (LinearLayout)v.findViewById(R.id.wrong_book_LL);
		noHomeworkLayout = (LinearLayout)v.findViewById(R.id.no_wrong_homework_LL);

		subjectLayout = (RelativeLayout)v.findViewById(R.id.subjectLayout);
		LinearLayout yuWenLayout = (LinearLayout)v.findViewById(R.id.yuWenLayout);
		LinearLayout shuXueLayout = (LinearLayout)v.findViewById(R.id.shuXueLayout);
		LinearLayout yingYuLayout = (LinearLayout)v.findViewById(R.id.yingYuLayout);
		LinearLayout wuLiLayout = (LinearLayout)v.findViewById(R.id.wuLiLayout);
		LinearLayout huaXueLayout = (LinearLayout)v.findViewById(R.id.huaXueLayout);
		LinearLayout shengWuLayout = (LinearLayout)v.findViewById(R.id.shengWuLayout);
		LinearLayout zhengZhiLayout = (LinearLayout)v.findViewById(R.id.zhengZhiLayout);
		LinearLayout liShiLayout = (LinearLayout)v.findViewById(R.id.liShiLayout);
		LinearLayout diLiLayout = (LinearLayout)v.findViewById(R.id.diLiLayout);
		yuWenLayout.setOnClickListener(this);
		shuXueLayout.setOnClickListener(this);
		yingYuLayout.setOnClickListener(this);
		wuLiLayout.setOnClickListener(this);
		huaXueLayout.setOnClickListener(this);
		shengWuLayout.setOnClickListener(this);
		zhengZhiLayout.setOnClickListener(this);
		liShiLayout.setOnClickListener(this);
		diLiLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.basic_btn_title_right_layout:
				// The right-hand title control opens and closes the subject panel.
				if (subjectLayout.getVisibility() == View.VISIBLE) {
					subjectLayout.setVisibility(View.GONE);
				} else {
					subjectLayout.setVisibility(View.VISIBLE);
				}
				break;
			// Each subject layout maps to a fixed 0-based index from 0 to 8. That index is used
			// both for the Subject name array and for the bank-id arrays.
			case R.id.yuWenLayout:
				selectSubject(0);
				break;
			case R.id.shuXueLayout:
				selectSubject(1);
				break;
			case R.id.yingYuLayout:
				selectSubject(2);
				break;
			case R.id.wuLiLayout:
				selectSubject(3);
				break;
			case R.id.huaXueLayout:
				selectSubject(4);
				break;
			case R.id.shengWuLayout:
				selectSubject(5);
				break;
			case R.id.zhengZhiLayout:
				selectSubject(6);
				break;
			case R.id.liShiLayout:
				selectSubject(7);
				break;
			case R.id.diLiLayout:
				selectSubject(8);
				break;
			default:
				break;
		}
	}

	/**
	 * Runs both for user picks and from restoreSubject on every resume, so each call resets loaded
	 * data and fetches grades again.
	 */
	private void selectSubject(int subjectIndex){
		this.subjectIndex = subjectIndex;
		PrefsUtil.putInt("xueyistudent_SUBJECTChoice", subjectIndex);
		String[] SubjectName = getResources().getStringArray(R.array.Subject);
		setRightText(SubjectName[this.subjectIndex]);

		String levelName = PrefsUtil.getString("xueyistudent_LevelName");
		// The saved level name picks the bank-id array; for example, junior with index 3 takes
		// element 3 of the junior array. Indexes above 8 fall back to element 0. If the level name
		// matches neither string, bankId keeps its previous value.
		if (getString(R.string.junior_high_school).equals(levelName)) {
			if (subjectIndex > 8) {
				bankId = getResources().getIntArray(R.array.arraySubjectId_ChuZhong)[0];
			} else {
				bankId = getResources().getIntArray(R.array.arraySubjectId_ChuZhong)[subjectIndex];
			}
		} else if (getString(R.string.senior_high_school).equals(levelName)) {
			if (subjectIndex > 8) {
				bankId = getResources().getIntArray(R.array.arraySubjectId_GaoZhong)[0];
			} else {
				bankId = getResources().getIntArray(R.array.arraySubjectId_GaoZhong)[subjectIndex];
			}
		}
		
		// The value is saved even when unchanged, so the stored choice always reflects the last
		// call.
		PrefsUtil.putInt("xueyistudent_BANKIDChoice", bankId);
		subjectLayout.setVisibility(View.GONE);
		
		// Emptying gradeList and the spinner adapter stops the spinner from offering the previous
		// subject's grades while new ones load.
		if (gradeList != null)
		{
			gradeList.clear();
			if(spinnerAdapter != null)
				spinnerAdapter.clear();
		}
		
		if (chapters != null)
		{
			chapters.clear();
		}
		
		if(pendingChapters != null)
		{
			pendingChapters.clear();
		}
		
		// Notifying the adapter after clearing shows an empty chapter list until new chapters
		// arrive.
		if(chapterAdapter != null)
		{
			chapterAdapter.notifyDataSetChanged();
		}
		
		loadGrades();
	}
	
	private void loadGrades() {
		noWrongText.setVisibility(View.GONE);
		// Without a connection only a toast appears and no thread starts, so the lists cleared by
		// selectSubject stay empty.
		if (!NetworkUtil.isNetworkAvailable(attachedContext)) {
			ToastUtil.showToast(attachedContext, attachedContext.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
		}else {
			// The token is read here on the calling thread, then used by both worker threads.
			this.token = UserSession.getToken();
			new LoadGradesThread(this).start();
		}
	}

	void loadChapters(String gradeId) {
		if (!NetworkUtil.isNetworkAvailable(attachedContext)) {
			ToastUtil.showToast(attachedContext, attachedContext.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
		}else {
			// loading is not changed here. GradeSpinnerListener checks it before calling this
			// method.
			new LoadChaptersThread(this, gradeId).start();
		}	
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void restoreSubject() {
		// Saved indexes 9 and 10 are reset to 0 before reuse, while other values pass through
		// unchanged to selectSubject.
		int subjectIndex = PrefsUtil.getInt("xueyistudent_SUBJECTChoice");
		switch(subjectIndex){
			case 9:
			case 10:
				subjectIndex = 0;
				break;
		}
		selectSubject(subjectIndex);
	}

	public void onResume() {
		// Reloading on every resume also brings back any result dropped by onPause, which removes
		// pending handler messages.
		restoreSubject();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dropping queued messages keeps a late thread result from touching views while the
		// fragment is paused or destroyed. The worker threads themselves are not stopped.
		if(this.handler != null){
			this.handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onDestroy() {
		if(this.handler != null){
			this.handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
}
