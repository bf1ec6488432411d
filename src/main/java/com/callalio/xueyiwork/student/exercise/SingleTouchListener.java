/*
 * Handles a single tap on the banner pager. If images are incomplete, by the fragment flag or the
 * saved preference, it starts downloading them, then re-selects the current page and opens the
 * banner under it.
 */
package com.callalio.xueyiwork.student.exercise;

import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.view.UpdateCallback;

// 自定义的ViewPager的监听器
class SingleTouchListener implements UpdateCallback {
	// 外部类RunInfoHandler对象
	final RunInfoHandler handler;

	// 构造函数
	SingleTouchListener(RunInfoHandler paramRunInfoHandler) {
		handler = paramRunInfoHandler;
	}

	@Override
	public void onUpdate() {
		// A pageCount of 0 skips everything, which also keeps the modulo in the log from dividing
		// by zero.
		if (handler.fragment.pageCount != 0) {
			Logger.logDebug("onSingleTouch运营",
					handler.fragment.currentPosition + ">>>>"
							+ handler.fragment.currentPosition % handler.fragment.pageCount);
			if (!handler.fragment.isLoaded
					|| !PrefsUtil.getBoolean(handler.fragment.saveImageKey, true)) {
				Logger.logDebug("下载未完成的图片", "点击viewPager");
				handler.fragment.downloadImages();
			}
			handler.fragment.viewPager.setCurrentItem(handler.fragment.currentPosition);
			handler.fragment.adapter.notifyDataSetChanged();
			if (handler.fragment.runInfos.size() > 0) {
				handler.fragment.openCurrentBanner();
			}
		}
	};
}
