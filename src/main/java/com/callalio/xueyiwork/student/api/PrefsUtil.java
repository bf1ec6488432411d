/*
 * Stores every setting as text in one private preferences file reached through the application
 * context. Booleans and ints are converted on read, so values written by one typed method can be
 * read by another. The many same-named methods all lead to getString and putString.
 */
package com.callalio.xueyiwork.student.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.callalio.xueyiwork.student.constant.XyApplication;

/**
 * 应用的偏好设置（xueyistudent_* 各项）。所有值都按文本保存，读取时再转换，
 * 所以同一个键既可按字符串也可按布尔值/整数写入和读取。
 */
public class PrefsUtil {

    private static final String PREFS_NAME = "xueyistudent";

    private static SharedPreferences getPrefs() {
        // XyApplication.getAppContext must already be set; the preferences object is fetched on
        // every call.
        return XyApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 读取字符串，没有时返回空串 */
    public static String getString(String key) {
        // A missing key reads as "", never null.
        return getPrefs().getString(key, "");
    }

    public static String get(String key) {
        return getString(key);
    }

    public static String getPref(String key) {
        return getString(key);
    }

    public static String getValue(String key) {
        return getString(key);
    }

    public static String getStringValue(String key) {
        return getString(key);
    }

    public static void putString(String key, String value) {
        // commit writes synchronously and blocks the calling thread until the file is saved; its
        // success flag is ignored.
        getPrefs().edit().putString(key, value).commit();
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    public static void putPref(String key, String value) {
        putString(key, value);
    }

    public static void setValue(String key, String value) {
        putString(key, value);
    }

    public static void saveValue(String key, String value) {
        putString(key, value);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        String value = getPrefs().getString(key, null);
        // A missing or empty value gives defValue. Otherwise only "true", in any letter case, is
        // true, so "yes" or "1" read as false.
        return value == null || value.length() == 0 ? defValue : Boolean.parseBoolean(value);
    }

    public static void putBoolean(String key, boolean value) {
        putString(key, String.valueOf(value));
    }

    public static void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void putValue(String key, Boolean value) {
        putBoolean(key, value);
    }

    public static void saveValue(String key, Boolean value) {
        putBoolean(key, value);
    }

    /** 读取整数，没有或不是数字时返回0 */
    public static int getInt(String key) {
        try {
            // " 42 " reads as 42 after trimming; a missing key (""), "abc" or an out-of-range
            // value like "3000000000" all read as 0.
            return Integer.parseInt(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void putInt(String key, int value) {
        putString(key, String.valueOf(value));
    }
}
