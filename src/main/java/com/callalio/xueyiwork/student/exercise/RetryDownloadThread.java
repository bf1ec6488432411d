/*
 * Re-downloads on a background thread only the banner images whose state is false. For each
 * success it posts message 4 with the index so the handler refreshes that image, then saves
 * whether all retries succeeded and clears isDownloading.
 */
package com.callalio.xueyiwork.student.exercise;

import android.graphics.Bitmap;
import android.os.Message;

import com.callalio.xueyiwork.student.bean.MainOfRunInfo;
import com.callalio.xueyiwork.student.api.BitmapUtil;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.PrefsUtil;

class RetryDownloadThread extends Thread {
	// ExerciseFragment的外部类对象
	final ExerciseFragment fragment;

	RetryDownloadThread(ExerciseFragment paramExerciseFragment) {
		fragment = paramExerciseFragment;
	}

	@Override
	public void run() {
		// Starts true and drops to false on any failed retry; entries already marked successful
		// don't affect it.
		boolean isImageCached = true; // 默认是全部下载成功
		for (int i = 0; i < fragment.runInfos.size(); i++) {
			if (!fragment.runInfos.get(i).getImageState()) {
				Bitmap bitmap = BitmapUtil.downloadBitmap(
						fragment.runInfos.get(i).getImageUrl(),
						fragment.imageCacheDir, fragment.imageDirName + i + ".png");
				Logger.logDebug(">>>>>下载未下载成功的图片", "??????????"
						+ fragment.runInfos.get(i).getImageUrl());
				if (fragment.runInfos.size() <= i) {
					MainOfRunInfo mainRunInfo = new MainOfRunInfo();
					mainRunInfo.setBitmap(bitmap);
					fragment.runInfos.add(mainRunInfo);
				} else {
					fragment.runInfos.get(i).setBitmap(bitmap);
				}
				if (bitmap == null) {
					fragment.runInfos.get(i).setImageState(false);
					isImageCached = false;
				} else {
					fragment.runInfos.get(i).setImageState(true);
					Message msg = new Message();
					// what is 4 and the position goes under "index", matching RunInfoHandler case
					// 4.
					msg.what = 4;
					msg.getData().putInt("index", i);
					fragment.handler.sendMessage(msg);
				}
			}
		}
		fragment.isLoaded = isImageCached;
		PrefsUtil.putValue(fragment.saveImageKey,
				Boolean.valueOf(fragment.isLoaded));
		fragment.isDownloading = false;
	}
}
