/*
 * Downloads every banner image in ExerciseFragment.runInfos on a background thread and saves each
 * to the cache directory. Any image that fails gets a bundled placeholder. Afterwards it saves the
 * overall success flag to preferences and posts message 1 so the handler builds the pager.
 */
package com.callalio.xueyiwork.student.exercise;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.BitmapUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;

class BitmapDownloadThread extends Thread {
	// ExerciseFragment的外部类对象
	final ExerciseFragment fragment;

	BitmapDownloadThread(ExerciseFragment paramExerciseFragment) {
		fragment = paramExerciseFragment;
	}

	@Override
	public void run() {
		// 准备下载
		for (int i = 0; i < fragment.runInfos.size(); i++) {
			// Each image is cached as imageDirName plus its index plus .png, so entry 2 becomes
			// imageDirName2.png; LocalBitmapLoader reads the same names back.
			Bitmap bitmap = BitmapUtil.downloadBitmap(
					fragment.runInfos.get(i).getImageUrl(),
					fragment.imageCacheDir, fragment.imageDirName + i + ".png");
			fragment.runInfos.get(i).setBitmap(bitmap);
			boolean imageState;
			if (bitmap == null) {
				// On failure isLoaded is cleared and imageState becomes false; RetryDownloadThread
				// later retries exactly those entries.
				fragment.isLoaded = false;
				fragment.runInfos
						.get(i)
						.setBitmap(
								BitmapFactory.decodeResource(
										fragment.context.getResources(),
										R.drawable.bg_main_xueyi_runing));
				imageState = false;
			} else {
				imageState = true;
			}
			fragment.runInfos.get(i).setImageState(imageState);
		}
		PrefsUtil.putValue(fragment.saveImageKey,
				Boolean.valueOf(fragment.isLoaded));
		fragment.sendHandlerMessage(1);
		fragment.isLoadingBitmaps = false;
	}
}
