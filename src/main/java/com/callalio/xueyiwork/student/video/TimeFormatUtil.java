package com.callalio.xueyiwork.student.video;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeFormatUtil {

    /**
     * 将时间转化为分秒的形式
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTime(long time) {
        SimpleDateFormat formater = new SimpleDateFormat("mm:ss");
        formater.setTimeZone(TimeZone.getTimeZone("GMT")); // a length of time, not a time of day
        String strTime = formater.format(new Date(time));
        return strTime;
    }

    /**
     * 将时间转化为分的字符串
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatMinutes(long time) {
        SimpleDateFormat formater = new SimpleDateFormat("mm");
        formater.setTimeZone(TimeZone.getTimeZone("GMT")); // a length of time, not a time of day
        String minutes = formater.format(new Date(time));
        return minutes;
    }
}
