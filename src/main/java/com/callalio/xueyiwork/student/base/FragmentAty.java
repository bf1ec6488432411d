/*
 * Base activity with the same lifecycle bookkeeping as the exercise base activity: registration
 * with XyApplication in onCreate, removal in onDestroy, and page and resume/pause reports to
 * StatisticsHelper under the runtime class name. A subclass calls initViews after setContentView
 * to fill the title-bar fields. In this variant the timer image starts hidden. setRightText shows
 * the whole right container, and showCenterTitle swaps the ordinary title for the centred one.
 */
package com.callalio.xueyiwork.student.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.constant.XyApplication;

/**
 * @describe 基类，管理每个Fra的创建和销毁
 */
@SuppressLint("Registered")
public class FragmentAty extends FragmentActivity {


    /**
     * titleLeftLayout, titleRightLayout and titleCenterText are public, so code outside the
     * subclass can reach them; they are null until initViews runs.
     */
    public RelativeLayout 		 titleLeftLayout;
    protected ImageView 		 titleLeftIcon;
    protected TextView 			 titleLeftText;
    protected ImageView 		 titleRightImageView;
    public RelativeLayout 		 titleRightLayout;
    protected ImageView 		 titleRightIcon;
    protected TextView 			 titleRightText;
    protected RelativeLayout	 titleRightLeftLayout;
    protected ImageView 		 titleRightLeftIcon;
    protected TextView 			 titleRightLeftText;
    protected TextView 			 titleText;
    protected RelativeLayout	 myInfoLayout;
    protected RelativeLayout	 titleCenterLayout;
    protected ImageView 		 timerImage;
    public    TextView 			 titleCenterText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XyApplication.getInstance().addActivity(this);
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		// The name comes from the runtime class, so each subclass is reported under its own name.
		StatisticsHelper.onPageStart(getClass().getName());
		StatisticsHelper.onResume(this);
	}
	
	@Override
	protected void onPause() {
		StatisticsHelper.onPageEnd(getClass().getName());
		StatisticsHelper.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		XyApplication.getInstance();
		// The activity leaves the XyApplication list before the framework's own destruction steps
		// run.
		XyApplication.removeActivity(this);
		super.onDestroy();
	}
	
	
    
	protected void initViews( ) {
	   titleText = (TextView) findViewById(R.id.basic_text_title);

		titleLeftLayout = (RelativeLayout) findViewById(R.id.basic_btn_title_left_layout);
		titleLeftIcon = (ImageView) findViewById(R.id.basic_btn_title_left_imgV);
		titleLeftText = (TextView) findViewById(R.id.basic_btn_title_left_text);
		
		titleRightLayout = (RelativeLayout) findViewById(R.id.basic_btn_title_right_layout);
		titleRightIcon = (ImageView) findViewById(R.id.basic_btn_title_right_imgV);
	    titleRightImageView = (ImageView) findViewById(R.id.basic_imv_title_right_text);
		titleRightText = (TextView) findViewById(R.id.basic_btn_title_right_text);
		
		 titleRightLeftLayout = (RelativeLayout) findViewById(R.id.basic_btn_title_right_left_layout);
		 titleRightLeftIcon = (ImageView) findViewById(R.id.basic_btn_title_right_left_imgV);
		 titleRightLeftText = (TextView) findViewById(R.id.basic_btn_title_right_left_text);
		 
		 myInfoLayout = (RelativeLayout) findViewById(R.id.my_info_RL);
		 
		 titleCenterLayout = (RelativeLayout) findViewById(R.id.basic_btn_title_center);
		 timerImage = (ImageView) findViewById(R.id.imgtimer);
		 // The timer is hidden as soon as it is found. If the layout lacks the imgtimer id, this
		 // call throws NullPointerException.
		 timerImage.setVisibility(View.GONE);
		 titleCenterText = (TextView) findViewById(R.id.basic_txt_title_center);
	}	

	/**
	 * 设置标题右边文本内容并显示图标
	 * @param text
	 */
	public void setRightText(String text) {
		// Unlike the other base classes, this shows the container layout and titleRightImageView
		// rather than titleRightIcon. The text is therefore visible even when the XML hides the
		// layout.
		titleRightLayout.setVisibility(View.VISIBLE);
		titleRightImageView.setVisibility(View.VISIBLE);
		titleRightText.setText(text);
		titleRightText.setVisibility(View.VISIBLE);
	}
	/**
	 * <pre>
	 *      将标题文字显示在屏幕正中央
	 * </pre>
	 */
	protected void showCenterTitle() {
		// This needs initViews first. The left-aligned title is removed from layout with GONE, and
		// only the centre container is shown; its text comes from whatever the caller puts in
		// titleCenterText.
		titleText.setVisibility(View.GONE);
		titleCenterLayout.setVisibility(View.VISIBLE);
	}
}
