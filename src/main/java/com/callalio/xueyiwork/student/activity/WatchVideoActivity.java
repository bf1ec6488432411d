/*
 * Hosts two video tabs in a ViewPager, a VideoFragment and a TeacherListFragment, with a
 * RadioGroup as the tab strip. Pager swipes go to VideoPageChangeListener and radio changes go to
 * VideoTabCheckedListener, and both get the pager. selectTab sets the group's checked button and
 * each button's selected state from a page index. Setup also stores true under
 * "xueyistudent_isCheckNetType" in preferences.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.exercise.TeacherListFragment;
import com.callalio.xueyiwork.student.exercise.VideoFragment;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;

/**
 * 视频首页
 * 通过ViewPager加载Fragment,进而展示视频列表
 * 
 */
public class WatchVideoActivity extends FragmentActivity implements View.OnClickListener {

	private RadioGroup typeRadioGroup;
	/**
	 * Both fragments are built at the start of initViews, before the pager adapter is created and
	 * attached.
	 */
	VideoFragment xueyiFragment;
	TeacherListFragment schoolFragment;

	/**
	 * As final ints set from constants, these count as compile-time constants, which is what lets
	 * selectTab use them as case labels; 0 is the first page and 1 the second.
	 */
	private final int xueyiTabIndex = 0;
	private final int schoolTabIndex = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_watch_video);
		initViews();
	}
	
	private void initViews() {
		xueyiFragment = new VideoFragment();
		schoolFragment = new TeacherListFragment();

		RelativeLayout leftLayout = (RelativeLayout) findViewById(R.id.basic_btn_title_left_layout);
		leftLayout.setOnClickListener(this);
		TextView titleText = (TextView) findViewById(R.id.basic_text_title);
		titleText.setText(getString(R.string.video));

		Button nextBTN = (Button) findViewById(R.id.next_BTN);
		nextBTN.setVisibility(View.GONE);

		// 创建ViewPager，创建Adapter
		ViewPager pager = (ViewPager) findViewById(R.id.video_type_VP);
		// The page count 2 matches the two fragments and the two tab indices.
		VideoPagerAdapter adapter = new VideoPagerAdapter(this, getSupportFragmentManager(), 2);
		pager.setAdapter(adapter);
		// 预加载Fragment，现在为2页
		pager.setOffscreenPageLimit(2);
		// 设置ViewPager滑动监听
		pager.setOnPageChangeListener(new VideoPageChangeListener(this, pager));

		// 默认选中学易视频
		RadioButton radioButton = (RadioButton) findViewById(R.id.xueyi_video_RB);
		// setSelected changes the view's selected state, not the RadioGroup's checked state; at
		// startup only the selected flag is set.
		radioButton.setSelected(true);
		// 设置RadioButton选中变化监听
		typeRadioGroup = (RadioGroup) findViewById(R.id.video_type_RG);
		typeRadioGroup.setOnCheckedChangeListener(new VideoTabCheckedListener(this, pager));
		// 进入视频，置此项设置为true
		PrefsUtil.putBoolean("xueyistudent_isCheckNetType", true);
	}
	
	/** 选中指定Tab */
	final void selectTab(int index) {
		// For index 1, the school button is checked and marked selected while the other is
		// cleared; any index other than 0 or 1 changes nothing. RadioGroup.check notifies the
		// group's OnCheckedChangeListener when the checked id changes.
		switch (index) {
		case xueyiTabIndex:
			typeRadioGroup.check(R.id.xueyi_video_RB);
			RadioButton xueyiRB = (RadioButton) findViewById(R.id.xueyi_video_RB);
			xueyiRB.setSelected(true);
			RadioButton schoolRB = (RadioButton) findViewById(R.id.school_video_RB);
			schoolRB.setSelected(false);
			break;
		case schoolTabIndex:
			typeRadioGroup.check(R.id.school_video_RB);
			RadioButton xueyiRB2 = (RadioButton) findViewById(R.id.xueyi_video_RB);
			xueyiRB2.setSelected(false);
			RadioButton schoolRB2 = (RadioButton) findViewById(R.id.school_video_RB);
			schoolRB2.setSelected(true);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back layout registers this listener.
		switch (v.getId()) {
		case R.id.basic_btn_title_left_layout:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsHelper.onPageStart(this.getClass().getName());
		StatisticsHelper.onResume(this);
	}

	@Override
	protected void onPause() {
		StatisticsHelper.onPageEnd(this.getClass().getName());
		StatisticsHelper.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		XyApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

}
