/*
 * Shows reading categories as tabs. onCreate takes the category list from the intent, sorts it,
 * and builds one trimmed title and one ReadingListFragment per non-null entry. It then gives the
 * pager its adapter and indicator, opens the tab at the position extra and attaches a touch
 * listener. The pager is kept in a public static field that each onCreate reassigns.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.viewpagerindicator.TabPageIndicator;
import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.base.FragmentAty;
import com.callalio.xueyiwork.student.bean.ClassNameInfo;
import com.callalio.xueyiwork.student.customize.TouchViewPager;
import com.callalio.xueyiwork.student.exercise.ReadingListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/***
 * 阅读分类列表
 */

public class SubjectReadingListClassify extends FragmentAty {

	/**
	 * Stays set after the activity is gone, until the next onCreate replaces it.
	 */
	public static TouchViewPager viewPager = null;

	List<String> classNames = new ArrayList<String>();
	List<ReadingListFragment> classFragments = new ArrayList<ReadingListFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.moni_list_fragaty);

		initViews();
		titleLeftLayout.setOnClickListener(new ClassifyFinishClickListener(
				SubjectReadingListClassify.this));
		titleText.setText(getIntent().getStringExtra("SubjectName"));
		titleText.setVisibility(View.VISIBLE);
		@SuppressWarnings("unchecked")
		List<ClassNameInfo> classNameList = (ArrayList<ClassNameInfo>) getIntent().getSerializableExtra("classNameList");
		String mChannelID = getIntent().getStringExtra("mChannelID");

		// Tabs follow ClassNameInfo's natural order, not the order of the intent list.
		Collections.sort(classNameList);

		for (ClassNameInfo classNameInfo : classNameList) {
			if (classNameInfo != null) {
				classNames.add(classNameInfo.getClassName().trim());
				// The class id must be a number; a non-numeric one throws NumberFormatException
				// out of onCreate. Every fragment gets the whole sorted list.
				classFragments.add(ReadingListFragment.newInstance(Integer
						.parseInt(classNameInfo.getClassID()), classNameList,
						mChannelID, this));
			}

		}

		// Defaults to the first tab; it is applied after the indicator is attached.
		int position = getIntent().getIntExtra("position", 0);

		viewPager = (TouchViewPager) findViewById(R.id.moni_list_viewpager);
		SubjectReadingClassifyPagerAdapter adapter = new SubjectReadingClassifyPagerAdapter(
				this, getSupportFragmentManager());
		viewPager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		viewPager.setCurrentItem(position);

		setViewPagerTouchListener();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void setViewPagerTouchListener() {
		viewPager.setOnTouchListener(new ClassifyTouchListener(
				SubjectReadingListClassify.this));
	}

}
