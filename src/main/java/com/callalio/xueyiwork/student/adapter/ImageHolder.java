/*
 * Keeps the single ImageView of an ImageAdapter row in the view's tag, so findViewById runs once
 * per inflated row.
 */
package com.callalio.xueyiwork.student.adapter;

import android.widget.ImageView;

class ImageHolder {

	final ImageAdapter owner;

	ImageView imageView;

	ImageHolder(ImageAdapter adapter) {
		this.owner = adapter;
	}
}
