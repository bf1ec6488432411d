package com.callalio.xueyiwork.student.video;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtil {

    /**
     * 将时间转化为分秒的形式
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTime(long time) {
        SimpleDateFormat formater = new SimpleDateFormat("mm:ss");
        String strTime = formater.format(new Date(time));
        return strTime;
    }

    /**
     * 将时间转化为分的字符串
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatMinutes(long time) {
        SimpleDateFormat formater = new SimpleDateFormat("mm");
        String minutes = formater.format(new Date(time));
        return minutes;
    }
}
