/*
 * Base fragment with a title bar. When attached, it stores its host activity and itself in two
 * static fields, so the fragment attached most recently, of any subclass, replaces both values.
 * onActivityCreated gives each fragment a new ThreadFlagMap. A subclass passes its inflated root
 * view to initViews, which looks up the title-bar views inside that view only and fills the
 * protected fields.
 */
package com.callalio.xueyiwork.student.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ThreadFlagMap;

/**
 * 带标题栏的Fragment基类
 */
public class TitleBarFragment extends Fragment{
	
	/**
	 * Both flags start false, and this class never sets them; subclasses set and read them.
	 */
	protected boolean hasLoaded = false;
	protected boolean hasInitialized = false;//是否已经初始化
	
	/**
	 * Static and shared by every TitleBarFragment subclass, so each time a fragment is attached it
	 * overwrites what the previous fragment stored here.
	 */
	public static TitleBarFragment instance;
	public static Context attachedContext;
	/**
	 * null until onActivityCreated. Code that runs earlier, in onAttach or onCreate, cannot use
	 * it.
	 */
	public ThreadFlagMap helper;

    protected RelativeLayout	 titleLeftLayout;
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
    protected TextView 			 titleCenterText;
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A Fragment's Activity is a Context, so it is stored in the static field directly.
		attachedContext = activity;
		instance = this;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A new ThreadFlagMap is built each time this callback runs, and it replaces any earlier
		// one.
		helper = new ThreadFlagMap();
	}
    
	/**
	 * The search is limited to the given view, so the root view passed in must contain the shared
	 * title-bar ids; any missing id leaves its field null.
	 */
	protected void initViews(View view) {
	   titleText = (TextView) view.findViewById(R.id.basic_text_title);

		titleLeftLayout = (RelativeLayout) view.findViewById(R.id.basic_btn_title_left_layout);
		titleLeftIcon = (ImageView) view.findViewById(R.id.basic_btn_title_left_imgV);
		titleLeftText = (TextView) view.findViewById(R.id.basic_btn_title_left_text);
		
		titleRightLayout = (RelativeLayout) view.findViewById(R.id.basic_btn_title_right_layout);
		titleRightIcon = (ImageView) view.findViewById(R.id.basic_btn_title_right_imgV);
	    titleRightImageView = (ImageView) view.findViewById(R.id.basic_imv_title_right_text);
		titleRightText = (TextView) view.findViewById(R.id.basic_btn_title_right_text);
		
		 titleRightLeftLayout = (RelativeLayout) view.findViewById(R.id.basic_btn_title_right_left_layout);
		 titleRightLeftIcon = (ImageView) view.findViewById(R.id.basic_btn_title_right_left_imgV);
		 titleRightLeftText = (TextView) view.findViewById(R.id.basic_btn_title_right_left_text);
		 
		 myInfoLayout = (RelativeLayout) view.findViewById(R.id.my_info_RL);
		 
		 titleCenterLayout = (RelativeLayout) view.findViewById(R.id.basic_btn_title_center);
		 timerImage = (ImageView) view.findViewById(R.id.imgtimer);
		 titleCenterText = (TextView) view.findViewById(R.id.basic_txt_title_center);
	}
	
	/**
	 * 设置右标题文字并显示图标
	 * @param text
	 */
	public void setRightText(String text) {
		// Only the icon and the text become visible; titleRightLayout keeps its current
		// visibility.
		titleRightIcon.setVisibility(View.VISIBLE);
		titleRightText.setText(text);
		titleRightText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
