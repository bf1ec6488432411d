/*
 * Holds one item of the home page carousel: the image address, the type and address of the page it
 * opens, and the downloaded Bitmap together with a flag telling whether that download succeeded.
 */
package com.callalio.xueyiwork.student.bean;

import android.graphics.Bitmap;

/**
 * 首页轮播图的一项
 */
public class MainOfRunInfo {
	private String imageUrl;
	private String type; // pagetype
	private String url; // requesturl
	/**
	 * Holds the decoded image in memory, so each item keeps its Bitmap alive for as long as the
	 * item itself is reachable.
	 */
	private Bitmap bitmap;
	/**
	 * False until set, so an item whose image was never fetched counts as not downloaded.
	 */
	private boolean imageState; // 图片是否下载成功

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public boolean getImageState() {
		return imageState;
	}

	public void setImageState(boolean imageState) {
		this.imageState = imageState;
	}
}
