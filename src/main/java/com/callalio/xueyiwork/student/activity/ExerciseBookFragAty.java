/*
 * Shows the exercise book screen: a title bar whose right button names the chosen subject, a
 * hidden subject picker, and a two-page ViewPager holding a NewContentFragment and a
 * HistoryFragment. The subject index and bank id are read from PrefsUtil at start. Picking a
 * subject writes both values back, tells both fragments to reload through their static instance
 * fields, and returns the pager to its first page. Per-subject counts passed in the starting
 * intent decide which subject badges are visible. A broadcast receiver is registered while the
 * views are built and unregistered in onDestroy, so those two calls must stay paired.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.exercise.HistoryFragment;
import com.callalio.xueyiwork.student.exercise.NewContentFragment;

public class ExerciseBookFragAty extends FragmentActivity implements View.OnClickListener{
	protected ImageView titleLeftImage, titleRightImage, titleRightIcon, titleRightLeftImage;
    protected TextView titleText, titleLeftText, titleRightText, titleRightLeftText;
    protected RelativeLayout titleLeftLayout, myInfoLayout, titleRightLeftLayout;
    public RelativeLayout titleRightLayout;
    protected RelativeLayout centerLayout;
    protected ImageView timerImage;
    protected TextView centerText;
    private RelativeLayout subjectLayout;
    /**
     * Index into R.array.Subject and into the two subject-id arrays, from 0 to 8 in the order of
     * the picker rows handled in onClick.
     */
    private int subjectIndex=0;
    /**
     * Question-bank id for the chosen subject; selectSubject looks it up from the array for the
     * school level and saves it under xueyistudent_BANKIDChoice.
     */
    private int bankId=0;
    
	ViewPager homeworkPager;
	private RadioGroup homeworkGroup;
	NewContentFragment newHomeworkFragment;
	HistoryFragment historyHomeworkFragment;
	protected boolean hasLoaded = false;
	/**
	 * The only values showHomeworkTab acts on; any other value leaves the radio buttons untouched.
	 */
	private final int TAB_NEW = 0, TAB_HISTORY = 1;// The tabs(categories) of homework.
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise_aty);
		initViews();
	}
	
	protected void initTitleViews() {
        titleText = (TextView) findViewById(R.id.basic_text_title);
        titleLeftLayout = (RelativeLayout) findViewById(R.id.basic_btn_title_left_layout);
        titleLeftImage = (ImageView) findViewById(R.id.basic_btn_title_left_imgV);
        titleLeftText = (TextView) findViewById(R.id.basic_btn_title_left_text);
        titleRightLayout = (RelativeLayout) findViewById(R.id.basic_btn_title_right_layout);
        titleRightImage = (ImageView) findViewById(R.id.basic_btn_title_right_imgV);
        titleRightIcon = (ImageView) findViewById(R.id.basic_imv_title_right_text);
        titleRightText = (TextView) findViewById(R.id.basic_btn_title_right_text);
        titleRightLeftLayout = (RelativeLayout) findViewById(R.id.basic_btn_title_right_left_layout);
        titleRightLeftImage = (ImageView) findViewById(R.id.basic_btn_title_right_left_imgV);
        titleRightLeftText = (TextView) findViewById(R.id.basic_btn_title_right_left_text);
        myInfoLayout = (RelativeLayout) findViewById(R.id.my_info_RL);
        centerLayout = (RelativeLayout) findViewById(R.id.basic_btn_title_center);
        timerImage = (ImageView) findViewById(R.id.imgtimer);
        centerText = (TextView) findViewById(R.id.basic_txt_title_center);
    }
	
    public void registerRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.callalio.newexercisebookfragaty");
        registerReceiver(refreshReceiver, intentFilter);
    }
    
    /**
     * Created by the field initializer before onCreate runs, so the same object exists when
     * initViews registers it and when onDestroy unregisters it.
     */
    private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

    /**
     * Makes both the right image and the text visible on every call, because the text is replaced
     * on every subject change.
     */
    public void showRightTitle(String str) {
        titleRightImage.setVisibility(View.VISIBLE);
        titleRightText.setText(str);
        titleRightText.setVisibility(View.VISIBLE);
    }
    	
	private void initViews()
	{
		initTitleViews();
        // The caller must put an int array under subject_newNumber with at least nine entries,
        // ordered like the picker rows; a missing extra or a shorter array throws when it is
        // indexed below.
        int[] subjectNewNumbers=getIntent().getIntArrayExtra("subject_newNumber");
        titleText.setText(getResources().getString(R.string.main_exercisebook));
        // The stored index is used directly on R.array.Subject, so it must lie within that array's
        // bounds.
        subjectIndex=PrefsUtil.getInt("xueyistudent_SUBJECTChoice");
        bankId=PrefsUtil.getInt("xueyistudent_BANKIDChoice");
        showRightTitle(getResources().getStringArray(R.array.Subject)[subjectIndex]);
        titleRightLayout.setVisibility(View.VISIBLE);
        titleRightLayout.setOnClickListener(this);
        titleLeftLayout.setOnClickListener(this);
        subjectLayout=(RelativeLayout)findViewById(R.id.subjectLayout);
        LinearLayout yuWenLayout=(LinearLayout)findViewById(R.id.yuWenLayout);
        LinearLayout shuXueLayout=(LinearLayout)findViewById(R.id.shuXueLayout);
        LinearLayout yingYuLayout=(LinearLayout)findViewById(R.id.yingYuLayout);
        LinearLayout wuLiLayout=(LinearLayout)findViewById(R.id.wuLiLayout);
        LinearLayout huaXueLayout=(LinearLayout)findViewById(R.id.huaXueLayout);
        LinearLayout shengWuLayout=(LinearLayout)findViewById(R.id.shengWuLayout);
        LinearLayout zhengZhiLayout=(LinearLayout)findViewById(R.id.zhengZhiLayout);
        LinearLayout liShiLayout=(LinearLayout)findViewById(R.id.liShiLayout);
        LinearLayout diLiLayout=(LinearLayout)findViewById(R.id.diLiLayout);
        yuWenLayout.setOnClickListener(this);
        shuXueLayout.setOnClickListener(this);
        yingYuLayout.setOnClickListener(this);
        wuLiLayout.setOnClickListener(this);
        huaXueLayout.setOnClickListener(this);
        shengWuLayout.setOnClickListener(this);
        zhengZhiLayout.setOnClickListener(this);
        liShiLayout.setOnClickListener(this);
        diLiLayout.setOnClickListener(this);
        ImageView yuWenImg=(ImageView)findViewById(R.id.yuWenImg);
        ImageView shuXueImg=(ImageView)findViewById(R.id.shuXueImg);
        ImageView yingYuImg=(ImageView)findViewById(R.id.yingYuImg);
        ImageView wuLiImg=(ImageView)findViewById(R.id.wuLiImg);
        ImageView huaXueImg=(ImageView)findViewById(R.id.huaXueImg);
        ImageView shengWuImg=(ImageView)findViewById(R.id.shengWuImg);
        ImageView zhengZhiImg=(ImageView)findViewById(R.id.zhengZhiImg);
        ImageView liShiImg=(ImageView)findViewById(R.id.liShiImg);
        ImageView diLiImg=(ImageView)findViewById(R.id.diLiImg);
        // A badge is shown only for a positive count; for example {0,3,0,...} makes only the
        // second row's image visible. Nothing here hides a badge again.
        if(subjectNewNumbers[0]>0){yuWenImg.setVisibility(View.VISIBLE);}
        if(subjectNewNumbers[1]>0){shuXueImg.setVisibility(View.VISIBLE);}
        if(subjectNewNumbers[2]>0){yingYuImg.setVisibility(View.VISIBLE);}
        if(subjectNewNumbers[3]>0){wuLiImg.setVisibility(View.VISIBLE);}
        if(subjectNewNumbers[4]>0){huaXueImg.setVisibility(View.VISIBLE);}
        if(subjectNewNumbers[5]>0){shengWuImg.setVisibility(View.VISIBLE);}
        if(subjectNewNumbers[6]>0){zhengZhiImg.setVisibility(View.VISIBLE);}
        if(subjectNewNumbers[7]>0){liShiImg.setVisibility(View.VISIBLE);}
        if(subjectNewNumbers[8]>0){diLiImg.setVisibility(View.VISIBLE);}
		// New tab
		newHomeworkFragment = new NewContentFragment();
		Bundle arguments = new Bundle();
		// From is 1 for the new tab and 2 for the history tab; each fragment gets its own Bundle.
		arguments.putInt("From", 1);
		newHomeworkFragment.setArguments(arguments);
		
		// History tab
		historyHomeworkFragment = new HistoryFragment();
		Bundle argument1 = new Bundle();
		argument1.putInt("From", 2);
		historyHomeworkFragment.setArguments(argument1);
		
		homeworkPager = (ViewPager) findViewById(R.id.homework_frag_pager);
		// The adapter receives this activity and a page count of 2.
		homeworkPager.setAdapter(new ExercisePagerAdapter(this,
				getSupportFragmentManager(), 2));
		// With two pages, a limit of one keeps both fragments alive whichever page is showing, so
		// swiping does not tear either one down.
		homeworkPager.setOffscreenPageLimit(1);
		homeworkPager.setOnPageChangeListener(new ExercisePageChangeListener(this));
		RadioButton rb1 = (RadioButton)this.findViewById(R.id.rb_new_homeworks);
		// The selected flag is separate from the RadioGroup's checked state; it is set by hand
		// here and in showHomeworkTab so that selected-state drawables follow the tabs.
		rb1.setSelected(true);
		homeworkGroup = (RadioGroup) findViewById(R.id.my_homework_frag);
		homeworkGroup.setOnCheckedChangeListener(new ExerciseTabCheckListener(this));
		// Must run exactly once per onCreate, because onDestroy unregisters this same receiver
		// once.
		registerRefreshReceiver();
	}
	
	/**
	 * Checks the matching radio button and sets its selected flag while clearing the other one's,
	 * so the checked and selected states stay in step.
	 */
	void showHomeworkTab(int which) {
		if (which == TAB_NEW) {
			homeworkGroup.check(R.id.rb_new_homeworks);
			RadioButton rb1 = (RadioButton)this.findViewById(R.id.rb_new_homeworks);
			rb1.setSelected(true);
			RadioButton rb2 = (RadioButton)this.findViewById(R.id.rb_history_homeworks);
			rb2.setSelected(false);
		}
		if (which == TAB_HISTORY) {
			homeworkGroup.check(R.id.rb_history_homeworks);
			RadioButton rb1 = (RadioButton)this.findViewById(R.id.rb_new_homeworks);
			rb1.setSelected(false);
			RadioButton rb2 = (RadioButton)this.findViewById(R.id.rb_history_homeworks);
			rb2.setSelected(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.basic_btn_title_left_layout:
			finish();
			break;
		case R.id.basic_btn_title_right_layout:
			// The right title button only toggles the picker open or shut; choosing a row closes
			// it through selectSubject.
			if(subjectLayout.getVisibility()==View.VISIBLE)
			{
				subjectLayout.setVisibility(View.GONE);
			}else{
				subjectLayout.setVisibility(View.VISIBLE);
			}
			break;
		// Rows map to indexes 0 to 8, the same order used for the badge counts and for the subject
		// arrays.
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
	
	private void selectSubject(int index)
	{
		// The index is saved and shown first, then the bank id is derived and saved, and only
		// after both are stored are the fragments told to reload.
		subjectIndex=index;
		PrefsUtil.putInt("xueyistudent_SUBJECTChoice",subjectIndex);
		showRightTitle(getResources().getStringArray(R.array.Subject)[subjectIndex]);
		String levelName = PrefsUtil.getString("xueyistudent_LevelName");
		// Example: with the junior high level name and index 1, bankId becomes
		// arraySubjectId_ChuZhong[1]. A level name that matches neither string keeps the previous
		// bankId, which is still saved below.
		if (getString(R.string.junior_high_school).equals(levelName)) {
			bankId = getResources().getIntArray(
					R.array.arraySubjectId_ChuZhong)[index];
		} else if (getString(R.string.senior_high_school)
				.equals(levelName)) {
			bankId = getResources().getIntArray(R.array.arraySubjectId_GaoZhong)[index];
		}
		PrefsUtil.putInt("xueyistudent_BANKIDChoice",bankId);
		// Goes through the fragments' static instance fields, not the objects built in initViews;
		// both fields must be non-null by the time a subject is picked.
		NewContentFragment.instance.selectHomework();
		HistoryFragment.instance.showHomework();
		// Every subject change jumps back to the first page.
		homeworkPager.setCurrentItem(0);
		subjectLayout.setVisibility(View.GONE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only forwards to FragmentActivity, which routes results for requests made by its
		// fragments.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Statistics start after super.onResume and end before super.onPause, so they bracket the
		// visible time under the class name.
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
		// Matches the single registration in initViews; unregistering a receiver that was never
		// registered throws.
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
}
