/*
 * Builds a Volley ImageLoader over the application's shared request queue, backed by a
 * BitmapLruCache owned by this helper, together with a listener that puts loaded images into one
 * ImageView.
 */
package com.callalio.xueyiwork.student.api;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.callalio.xueyiwork.student.constant.XyApplication;

public class ImageLoaderHelper {
    private ImageLoader imageLoader = null;
    private ImageLoader.ImageListener listener;
    private BitmapLruCache cache;

    public ImageLoaderHelper(Context context, ImageView imageView) {
        // In Volley, resource ids of 0 mean no placeholder image and no error image are set on the
        // view.
        listener = ImageLoader.getImageListener(imageView, 0, 0);
        RequestQueue requestQueue = XyApplication.getInstance().getRequestQueue();
        cache = new BitmapLruCache(this);
        imageLoader = new ImageLoader(requestQueue, cache);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public ImageLoader.ImageListener getImageListener() {
        return listener;
    }
}
