/*
 * Hosts two pages in a TouchViewPager, a HomeworkListFragment and a NewHomeworkFragment, switched
 * by two tab layouts whose background colors mark the selected tab. It stores itself in the static
 * instance so other code can call refresh or showCount. refresh reaches both pages through their
 * own static instances. Page start and end are reported to StatisticsHelper on resume and pause.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.customize.TouchViewPager;

public class NewContentFragment extends Fragment implements View.OnClickListener {
	/**
	 * Set in onCreateView; nothing in this class clears it.
	 */
	public static NewContentFragment instance;
	
	HomeworkListFragment homeworkPage;
	NewHomeworkFragment documentPage;
	private TouchViewPager pager;
	private LinearLayout homeworkTab;
	private LinearLayout documentTab;
	private Context context;
	private TextView countView;
	protected boolean initialized = false;

	/**
	 * Pager positions passed to setCurrentItem for the two tabs.
	 */
	private final int homeworkIndex = 0;
	private final int documentIndex = 1;

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		this.context = context;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		instance = this;
		View view = inflater.inflate(R.layout.fragment_new_content, container, false);
		bindViews(view);
		return view;
	}

	private void bindViews(View view) {
		LinearLayout switch_LL = (LinearLayout) view.findViewById(R.id.switch_LL);
		// The tab bar shows only when the stored flag is true; a missing flag defaults to false
		// and hides it.
		switch_LL.setVisibility(PrefsUtil.getBoolean("xueyistudent_sFlag", false)? View.VISIBLE: View.GONE);
		
		homeworkTab = (LinearLayout) view.findViewById(R.id.homework_LL);
		homeworkTab.setOnClickListener(this);
		documentTab = (LinearLayout) view.findViewById(R.id.document_LL);
		documentTab.setOnClickListener(this);
		countView = (TextView) view.findViewById(R.id.new_document_count_TV);
		
		homeworkPage = new HomeworkListFragment();
		documentPage = new NewHomeworkFragment(this);
		
		pager = (TouchViewPager) view.findViewById(R.id.new_content_VP);
		pager.setIsflaging(false);
		// 子页面与本页共用Activity的FragmentManager，须等本页的事务执行完再设置适配器，否则递归执行事务
		pager.post(new Runnable() {
			public void run() {
				pager.setAdapter(new HomeworkPagerAdapter(NewContentFragment.this, getFragmentManager(), 2));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homework_LL:
			selectHomework();
			break;
		case R.id.document_LL:
			selectDocument();
			break;
		}
	}


	public void selectHomework() {
		pager.setCurrentItem(homeworkIndex);
		homeworkTab.setBackgroundColor(getResources().getColor(R.color.homework_document_checked));
		documentTab.setBackgroundColor(getResources().getColor(R.color.homework_document_not_checked));
	}


	private void selectDocument() {
		pager.setCurrentItem(documentIndex);
		homeworkTab.setBackgroundColor(getResources().getColor(R.color.homework_document_not_checked));
		documentTab.setBackgroundColor(getResources().getColor(R.color.homework_document_checked));
	}

	/**
	 * Zero or negative counts hide the badge rather than showing a number.
	 */
	public void showCount(int num) {
		if (num > 0) {
			countView.setVisibility(View.VISIBLE);
			countView.setText(String.valueOf(num));
		} else {
			countView.setVisibility(View.GONE);
		}
	}

	/**
	 * Calls reload through the static instance of each page, so both must be set before this runs.
	 * It then switches back to the homework tab.
	 */
	public void refresh() {
		HomeworkListFragment.instance.reload();
		NewHomeworkFragment.instance.reload();
		
		selectHomework();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// The class name serves as the page name. Start and resume here pair with end and pause in
		// onPause.
		StatisticsHelper.onPageStart(this.getClass().getName());
		StatisticsHelper.onResume(this.getActivity());
	}
	
	@Override
	public void onPause() {
		// Statistics end before super.onPause, mirroring onResume, where they start after
		// super.onResume.
		StatisticsHelper.onPageEnd(this.getClass().getName());
		StatisticsHelper.onPause(this.getActivity());
		
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
