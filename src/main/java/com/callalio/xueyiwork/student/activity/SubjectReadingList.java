/*
 * Builds a tabbed list of articles for one subject. loadSubjectData reads the channel and subject
 * extras and uses reflection to find the ResourceIds fields whose names end in the subject value.
 * From the two resource arrays those fields point to, it builds one tab title and one
 * ArticleListFragment per entry. setupViews then wires the title bar and hands a
 * SubjectReadingPagerAdapter to the pager and the tab indicator; the left button closes the screen
 * and the right one opens ViewFavorite.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.viewpagerindicator.TabPageIndicator;
import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.ResourceIds;
import com.callalio.xueyiwork.student.base.FragmentAty;
import com.callalio.xueyiwork.student.customize.TouchViewPager;
import com.callalio.xueyiwork.student.exercise.ArticleListFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/***
 * 学科阅读列表
 */

public class SubjectReadingList extends FragmentAty implements View.OnClickListener{

	/**
	 * Parallel lists: index i of titles belongs to index i of pageFragments, and both are filled
	 * before setupViews creates the adapter.
	 */
	List<String> titles = new ArrayList<String>();
	List<ArticleListFragment> pageFragments = new ArrayList<ArticleListFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.moni_list_fragaty);

		// Must run before setupViews so the lists are complete when the pager adapter is built.
		loadSubjectData();
		setupViews();
		
	}

	
	private void setupViews() {
		initViews();
		titleLeftLayout.setOnClickListener(this);
		// 右上角进入本地收藏夹
		titleRightText.setText(getString(R.string.favorite_informationnav));
		titleRightLayout.setOnClickListener(this);
		titleText.setText(getString(R.string.information_list));
		titleText.setVisibility(View.VISIBLE);
		
		SubjectReadingPagerAdapter subjectReadingPagerAdapter = new SubjectReadingPagerAdapter(this, getSupportFragmentManager());
		TouchViewPager pager = (TouchViewPager) findViewById(R.id.moni_list_viewpager);
		pager.setAdapter(subjectReadingPagerAdapter);

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
	}
	
	
	private void loadSubjectData() {

		try {
			String mChannelID = getIntent().getExtras().getString("channel");
			String mSubID = getIntent().getExtras().getString("subject");
			Class<ResourceIds> cls =null;
			cls = ResourceIds.class;
			
			// 按学科名反射取出对应的资源数组id
			Field field = cls.getDeclaredField("IDSubjectReading"
					+ mSubID);
			int[] IDSubjectReading = getResources().getIntArray(
					field.getInt(cls));

			Field lblField = cls.getDeclaredField("lblSubjectReading" + mSubID);
			String[] lblSubjectReading = getResources().getStringArray(
					lblField.getInt(cls));

			// The id array sets the count, so the label array must be at least as long.
			for (int i = 0; i < IDSubjectReading.length; i++) {

				titles.add(lblSubjectReading[i].trim());
				pageFragments.add(ArticleListFragment.newInstance(
						lblSubjectReading[i].toString(), IDSubjectReading[i],
						mChannelID, this));
		
			}

		} catch (Exception e) {
			// Any failure, such as a missing extra, a missing field or a short label array, is
			// only printed, and the lists keep whatever was added so far.
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.basic_btn_title_left_layout:
			finish();
			break;
		case R.id.basic_btn_title_right_layout:
			startActivity(new Intent(this, ViewFavorite.class));
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
