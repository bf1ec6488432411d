/*
 * Hosts an OnlineVideoFragment in the R.id.fragment container under a title bar. The left button
 * and the extra right-side text both close the screen, and so does Back. A result delivered for
 * request code 0 makes the fragment reload.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.base.FragmentAty;
import com.callalio.xueyiwork.student.exercise.OnlineVideoFragment;

/**
 * 视频列表
 */

public class ShiPinListFoldAty extends FragmentAty implements View.OnClickListener {
	private OnlineVideoFragment videoFragment;// 视频列表主Fragment
	private final int requestCode = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_online_video);
		setupTitleBar();
		videoFragment = new OnlineVideoFragment();

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The transaction goes on the back stack, but onBackPressed finishes the activity without
		// popping it.
		ft.addToBackStack(null);
		ft.replace(R.id.fragment, videoFragment).commit();
	}

	private void setupTitleBar() {
		initViews();
		// initViews is called first, before the inherited titleText and titleLeftLayout are used.
		titleText.setText(getString(R.string.video_display));
		titleLeftLayout.setOnClickListener(this);
		TextView rightText = (TextView) findViewById(R.id.btn_add_teach_material);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(getString(R.string.choose_video_level));
		rightText.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	// 返回按钮、右侧按钮都关闭页面
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.basic_btn_title_left_layout:
			finish();
			break;
		case R.id.btn_add_teach_material:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// resultCode and data are ignored; any return with code 0 reloads.
			videoFragment.reload();
			break;
		default:
			break;
		}
	}
}
