/*
 * Volley image cache backed by disk only. Each key maps to a PNG file in the images folder of the
 * app cache, and every lookup decodes that file again with BitmapFactory, with no in-memory layer
 * in between.
 */
package com.callalio.xueyiwork.student.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Volley图片缓存，图片以PNG文件保存在应用缓存目录下
 */
public class DiskImageCache implements ImageLoader.ImageCache {

    private final File cacheDir;

    public DiskImageCache(Context context) {
        // mkdirs returns false when the folder already exists, and the result is not needed here.
        cacheDir = new File(context.getCacheDir(), "images");
        cacheDir.mkdirs();
    }

    private File fileFor(String key) {
        // The file name is the hex form of the key's hashCode (a hash of 255 gives "ff.png"), so
        // two keys with equal hash codes share one file and the later put overwrites the earlier
        // one.
        return new File(cacheDir, Integer.toHexString(key.hashCode()) + ".png");
    }

    @Override
    public Bitmap getBitmap(String key) {
        File file = fileFor(key);
        // Returns null on a miss, which makes Volley's ImageLoader fetch the image instead.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(fileFor(key));
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            // A failed write is only logged; later lookups for that key simply miss.
            e.printStackTrace();
        }
    }
}
