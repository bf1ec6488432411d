/*
 * Adapts Volley's image cache interface onto an LruCache, so the ImageLoader built by
 * ImageLoaderHelper reads and stores decoded bitmaps by request key through BitmapSizeCache.
 */
package com.callalio.xueyiwork.student.api;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

class BitmapLruCache implements ImageLoader.ImageCache {
    int size;
    final ImageLoaderHelper owner;
    private LruCache<String,Bitmap> lruCache;
    public BitmapLruCache(ImageLoaderHelper owner) {
        this.owner = owner;
        // The limit 10*1024*1024 is 10485760; it is handed to BitmapSizeCache together with this
        // adapter and the owning helper.
        lruCache = new BitmapSizeCache(this,10*1024*1024,owner);
    }
    @Override
    public Bitmap getBitmap(String key) {
        return lruCache.get(key);
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        lruCache.put(key,bitmap);
    }

}
