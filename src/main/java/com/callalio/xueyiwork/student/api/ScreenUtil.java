/*
 * Display-metric helpers. getDensity and getScreenWidth return 0 for a null context.
 */
package com.callalio.xueyiwork.student.api;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {
    private static DisplayMetrics displayMetrics;

    /**
     * 获取屏幕密度
     */
    public static float getDensity(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().density;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // The first context's application metrics are cached, so every later call returns the
        // width seen on that first call.
        return context == null ? 0 : (displayMetrics == null ? (displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics()) : displayMetrics).widthPixels;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which
        // becomes 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
