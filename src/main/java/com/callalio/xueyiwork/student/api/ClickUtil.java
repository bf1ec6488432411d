/*
 * Flags a click as too quick when it comes within 500 ms of the last accepted click. All callers
 * share one process-wide timestamp, and the methods are synchronized so concurrent checks stay
 * ordered.
 */
package com.callalio.xueyiwork.student.api;

/**
 * 防止快速重复点击
 */
public class ClickUtil {

    private static long lastClickTime;

    /** 距上次点击不足500毫秒时返回true */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Only accepted clicks move the timestamp: clicks at 1000, 1300 and 1600 ms give false,
        // true, false, because 1600 is compared with 1000.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }
}
