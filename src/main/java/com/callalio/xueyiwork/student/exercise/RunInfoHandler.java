/*
 * Dispatches ExerciseFragment's banner messages by their what code on the handler's thread. It
 * toggles the progress and banner layouts, advances the pager for auto-scroll, and builds the
 * pager adapter once images are ready. It also starts local image loading and refreshes a single
 * image after a retry succeeds. Download threads post codes 1, 2 and 4, TimeoutTask posts 0, and
 * code 5 starts LocalBitmapLoader, which in turn posts 1.
 */
package com.callalio.xueyiwork.student.exercise;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.callalio.xueyiwork.student.api.FileUtil;

/**
 * <h3>运营信息加载等操作的Handler</h3>
 * 
 */
class RunInfoHandler extends Handler {
	// ExerciseFragment的外部类
	final ExerciseFragment fragment;

	// 构造函数
	RunInfoHandler(ExerciseFragment paramExerciseFragment) {
		fragment = paramExerciseFragment;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case -2: // 隐藏进度条，显示运营布局
			fragment.progressLayout.setVisibility(View.GONE);
			fragment.startTimer();
			fragment.runLayout.setVisibility(View.VISIBLE);
			break;
		case -1: // 显示进度条
			fragment.progressLayout.setVisibility(View.VISIBLE);
			fragment.stopTimer();
			break;
		case 0: // 自动滚动处理
			// Auto-scroll moves one page right; at Integer.MAX_VALUE it jumps to pageCount*400 so
			// the position doesn't overflow.
			if (fragment.currentPosition != Integer.MAX_VALUE) {
				fragment.viewPager.setCurrentItem(fragment.currentPosition + 1);
			} else {
				fragment.viewPager.setCurrentItem(fragment.pageCount * 4 * 100);
			}
			break;
		case 1: // 初始化viewPager数据
			fragment.updateRunImages(fragment.pageCount);
			fragment.updateDots(fragment.pageCount, 0);
			fragment.adapter = new BannerPagerAdapter(fragment);
			fragment.viewPager.setAdapter(fragment.adapter);
			fragment.adapter.notifyDataSetChanged();
			// Starts one before pageCount*400, e.g. 1199 for 3 banners, leaving room to swipe in
			// both directions.
			fragment.viewPager.setCurrentItem(fragment.pageCount * 4 * 100 - 1);
			fragment.sendHandlerMessage(0);
			fragment.progressLayout.setVisibility(View.GONE);
			fragment.startTimer();
			// With skipSave set, it shows the progress layout again and fetches fresh banners
			// instead of revealing the pager and enabling taps.
			if (fragment.skipSave) {
				fragment.skipSave = false;
				fragment.sendHandlerMessage(-1);
				fragment.fetchBanners();
			} else {
				fragment.runLayout.setVisibility(View.VISIBLE);
				fragment.viewPager.setOnSingleTouchListener(new SingleTouchListener(this));

			}
			break;
		case 2: // 加载数据错误
			fragment.progressLayout.setVisibility(View.GONE);
			fragment.startTimer();
			fragment.runLayout.setVisibility(View.GONE);
			fragment.stopTimer();
			break;
		case 3:
			fragment.loadBitmaps();
			break;
		case 4: // 当某个下载成功时图片通知更新图片
			int position = msg.getData().getInt("index");
			// Each banner appears in four copies in imageViews, at pageCount*i + position; e.g.
			// banner 1 of 3 sits at 1, 4, 7 and 10, and each present copy gets the new bitmap.
			for (int i = 0; i < 4; i++) {
				if (fragment.imageViews.get(fragment.pageCount * i + position) != null) {
					if (fragment.runInfos.get(position).getBitmap() != null) {
						fragment.imageViews.get(fragment.pageCount * i + position)
								.setImageBitmap(
										fragment.runInfos.get(position).getBitmap());
						fragment.adapter.notifyDataSetChanged();
					}
				}
			}
			fragment.adapter.notifyDataSetChanged();
			break;
		case 5: // 初始化加载本地图片
			LocalBitmapLoader loader = new LocalBitmapLoader(this);
			loader.start();
			break;
		case 6: // 加载数据出错
			fragment.progressLayout.setVisibility(View.GONE);
			fragment.startTimer();
			// 重新设置从新获取图片
			if (FileUtil.exists(fragment.imageCacheDir)) {
				fragment.stopTimer();
				fragment.resetBanner();
				fragment.deleteRunningFiles();// 清空运营信息缓存记录
				fragment.sendHandlerMessage(1);
				fragment.startTimer();
				fragment.runLayout.setVisibility(View.GONE);
				fragment.stopTimer();
			}

			break;
		case 8: // 关闭进度框
			if (fragment.progressDialog != null) {
				fragment.progressDialog.dismiss();
			}
			break;

		case 10: // 隐藏viewpager
			fragment.viewPager.setVisibility(View.GONE);
			break;

		}
	}
};
