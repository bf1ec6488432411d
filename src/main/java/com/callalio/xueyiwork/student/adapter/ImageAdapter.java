/*
 * Shows a list of image URLs, loading each image asynchronously with Volley. Each row holds one
 * ImageView, kept in an ImageHolder. getView requests the row's URL through an ImageLoader backed
 * by DiskImageCache. It shows a rotate icon while loading and a delete icon on error. pendingLoads
 * remembers the last request for each ImageView, so a recycled view cancels its earlier load
 * before it starts a new one.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.cache.DiskImageCache;
import com.callalio.xueyiwork.student.constant.XyApplication;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageAdapter extends BaseAdapter {

	private Context context;

	private List<String> urls;

	private RequestQueue requestQueue;

	private ImageLoader imageLoader;

	/**
	 * Weak keys let an entry drop once its ImageView is no longer referenced anywhere else.
	 */
	private Map<ImageView, ImageLoader.ImageContainer> pendingLoads = new WeakHashMap<ImageView, ImageLoader.ImageContainer>();

	@Override
	public Object getItem(int position) {
		return this.getUrl(position);
	}

	/**
	 * Adapters use the app's Volley queue, and each ImageLoader caches through DiskImageCache.
	 */
	public ImageAdapter(Context context, List<String> urls) {
		super();
		this.context = context;
		this.urls = urls;

		// 创建RequestQueue对象
		this.requestQueue = XyApplication.getInstance().getRequestQueue();

		// 创建ImageLoader对象，传入参数，这就更控制了图片的缓存
		this.imageLoader = new ImageLoader(this.requestQueue,
				new DiskImageCache(this.context));
	}

	@Override
	public int getCount() {
		return this.urls.size();
	}

	public String getUrl(int index) {
		return this.urls.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(this.context, R.layout.item_image_view,
					null);

			holder = new ImageHolder(this);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.document_IV);
			convertView.setTag(holder);
		} else {
			holder = (ImageHolder) convertView.getTag();
		}

		ImageListener listener = ImageLoader.getImageListener(holder.imageView,
				android.R.drawable.ic_menu_rotate, android.R.drawable.ic_delete);
		// Without this cancel, a slow earlier request for another URL could still deliver its
		// bitmap into this recycled ImageView after the current one.
		ImageLoader.ImageContainer previous = this.pendingLoads.get(holder.imageView);
		if (previous != null) {
			previous.cancelRequest();
		}
		this.pendingLoads.put(holder.imageView,
				this.imageLoader.get(this.getUrl(position), listener));
		return convertView;
	}

}
