/*
 * The same small set of ImageViews from the owning fragment is served across an effectively
 * endless page range. The views are shared between pages rather than created for each page, which
 * is why removal happens in instantiateItem and not in destroyItem.
 */
package com.callalio.xueyiwork.student.exercise;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 首页轮播图的适配器：页数几乎无限，第position页显示fragment.imageViews中的第position % size张图，
 * 以实现循环滚动。
 */
class BannerPagerAdapter extends PagerAdapter {
	final ExerciseFragment fragment;

	BannerPagerAdapter(ExerciseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE pages means the end is never reached in practice; instantiateItem
		// folds each position back onto the images with modulo.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With 3 images, position 7 shows image 7 % 3 = 1, the second one. An empty imageViews
		// list makes this modulo throw ArithmeticException.
		ImageView imageView = fragment.imageViews.get(position % fragment.imageViews.size());
		// 同一张图复用于多个位置，先从旧的父容器中移除
		if (imageView.getParent() != null) {
			((ViewGroup) imageView.getParent()).removeView(imageView);
		}
		container.addView(imageView);
		// The view itself is the page key, which matches the identity check in isViewFromObject.
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 图片会被其他位置复用，不在此移除；instantiateItem中再从父容器移除
	}
}
