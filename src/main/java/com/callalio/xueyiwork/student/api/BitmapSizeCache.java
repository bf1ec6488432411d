/*
 * Sizes cache entries by bitmap bytes, so maxSize limits total bytes rather than entry count. Each
 * measurement is also written into the owner's size field, which therefore holds the size of the
 * most recently measured bitmap.
 */
package com.callalio.xueyiwork.student.api;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapSizeCache extends LruCache<String, Bitmap> {
    final BitmapLruCache owner;
    final ImageLoaderHelper listener;
    
    BitmapSizeCache(BitmapLruCache owner, int maxSize, ImageLoaderHelper listener) {
        super(maxSize);
        this.owner = owner;
        this.listener = listener;
    }
    
    @Override
    protected int sizeOf(String link, Bitmap bmp) {
        return computeSize(link, bmp);
    }
    
    /**
     * Bytes are row stride times height. Example: 100 rows of 400 bytes give 40000.
     */
    protected int computeSize(String link, Bitmap bmp) {
        // bytes used by the bitmap
        owner.size = bmp.getRowBytes()*bmp.getHeight();
        return owner.size;
    }
}
