/*
 * Image getter that records each non-empty, not yet seen source into the given list and never
 * loads an image.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;

import com.callalio.xueyiwork.student.api.Logger;

import java.util.List;

final class ImageUrlCollector implements Html.ImageGetter {
	final List urls;

	ImageUrlCollector(List urls) {
		this.urls = urls;
	}

	@Override
	public Drawable getDrawable(String url) {
		Logger.logError("image", "imageurl-->>" + url);

		// 只收集图片链接，不加载图片
		if (null != urls) {
			if(!TextUtils.isEmpty(url)&&!urls.contains(url)){
			urls.add(url);
			}
		}
		// Returning null supplies no drawable for the image.
		return null;
	}

}
