/*
 * Fetches an image over HTTP, decodes it, writes a PNG copy to disk and returns it, or reads a
 * saved image back. Download failures of any kind return null.
 */
package com.callalio.xueyiwork.student.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载与本地读取
 */
public class BitmapUtil {

    /** 下载图片并保存为 dir/fileName，失败时返回null */
    public static Bitmap downloadBitmap(String imageUrl, String dir, String fileName) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
            // Both waits are capped at 30 seconds, and a timeout ends up in the catch below as
            // null.
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            // Only 200 is accepted; any other status, redirects included, yields null without
            // reading the body.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream is = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            // A body that is not a decodable image returns null and writes no file.
            if (bitmap == null) {
                return null;
            }
            File dirFile = new File(dir);
            // The result is ignored; an existing directory is fine, and a failed create shows up
            // when the file is opened.
            dirFile.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(dirFile, fileName));
            // Always saved as PNG whatever extension fileName has; the quality value has no effect
            // on PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 读取本地图片，不存在时返回null */
    public static Bitmap readBitmap(String path) {
        // decodeFile can still return null for a file that exists but is not an image.
        if (!new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
