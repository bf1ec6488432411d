/*
 * Shows a single image loaded from the IMAGE_URL intent extra, with touch gestures on the image
 * handled by ImageMatrixTouchListener. It keeps the application's activity list and page
 * statistics in step with its lifecycle.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ImageLoaderHelper;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.constant.XyApplication;

public class ViewCurrentImageActivity extends Activity {

	ImageView imageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_view_current_image);

		XyApplication.getInstance().addActivity(this);

		this.initImageView();

		this.loadImage();
	}

	/**
	 * 初始化视图
	 */
	private void initImageView() {
		this.imageView = (ImageView) this.findViewById(R.id.imageView);

		// 注册触摸监听器
		View.OnTouchListener listener = new ImageMatrixTouchListener(this);
		// The listener is attached before the image loads, so touches are handled as soon as a
		// bitmap appears.
		imageView.setOnTouchListener(listener);
	}

	/**
	 * 设置图片
	 */
	private void loadImage() {
		String imageUrl = this.getIntent().getStringExtra("IMAGE_URL");

		ImageLoaderHelper imageLoaderHelper = new ImageLoaderHelper(
				ViewCurrentImageActivity.this, this.imageView);

		// The helper's loader fetches imageUrl, and its listener delivers the result into
		// imageView; a missing extra passes null to get.
		imageLoaderHelper.getImageLoader().get(imageUrl,
				imageLoaderHelper.getImageListener());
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
		XyApplication.getInstance();
		// Undoes the addActivity call made in onCreate.
		XyApplication.removeActivity(this);
		super.onDestroy();
	}
}
