/*
 * Fills the fragment's banner list from cached image files on a background thread, started by
 * handler message 5. It uses the bundled placeholder for any missing file, then posts message 1 so
 * the handler builds the pager.
 */
package com.callalio.xueyiwork.student.exercise;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.bean.MainOfRunInfo;
import com.callalio.xueyiwork.student.api.BitmapUtil;
import com.callalio.xueyiwork.student.api.Logger;

class LocalBitmapLoader extends Thread {
	// 外部类对象
	final RunInfoHandler handler;

	LocalBitmapLoader(RunInfoHandler paramRunInfoHandler) {
		handler = paramRunInfoHandler;
	}

	@Override
	public void run() {
		for (int i = 0; i < handler.fragment.pageCount; i++) { // 加载本地图片
			Bitmap bitmap = BitmapUtil.readBitmap(handler.fragment.imageCacheDir
					+ handler.fragment.imageDirName + i + ".png");
			if (bitmap == null) { // 本地无缓存--->加载默认图片
				Logger.logDebug("init", handler.fragment.runInfos.size() + ">>>>>>>>>>>>>"
						+ i);
				bitmap = BitmapFactory.decodeResource(
						handler.fragment.context.getResources(),
						R.drawable.bg_main_xueyi_runing);
			}
			// Reuses the entry at index i or appends a new one, so after the loop runInfos holds
			// at least pageCount entries.
			if (handler.fragment.runInfos.size() > i) {
				handler.fragment.runInfos.get(i).setBitmap(bitmap);
			} else {
				MainOfRunInfo mainRunInfo = new MainOfRunInfo();
				mainRunInfo.setBitmap(bitmap);
				handler.fragment.runInfos.add(mainRunInfo);
			}
			Logger.logDebug("msg>>>>1", "????");
		}
		handler.fragment.sendHandlerMessage(1);
	}

}
