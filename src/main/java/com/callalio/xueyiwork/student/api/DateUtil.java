/*
 * Supplies time strings and device details for requests: a second-precision local date, a
 * millisecond timestamp, the OS release, the model and the ANDROID_ID setting. Each call reads the
 * values afresh.
 */
package com.callalio.xueyiwork.student.api;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期及请求所需的设备信息
 */
public class DateUtil {

    /** 当前日期时间，格式 yyyyMMddHHmmss */
    public static String getDate() {
        // Fourteen digits, four for the year then two each for month, day, hour, minute and
        // second, in the device's time zone.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    public static String getCurrentDate() {
        return getDate();
    }

    /** 请求参数 t：当前毫秒时间戳 */
    public static String getTimestamp() {
        // Milliseconds since the Unix epoch, as decimal text.
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** 设备标识（ANDROID_ID） */
    public static String getDeviceInfo(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
