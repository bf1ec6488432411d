/*
 * Formats millisecond times as zero-padded minutes and seconds. Minutes are not wrapped at 60, so
 * 3725000 becomes "62:05".
 */
package com.callalio.xueyiwork.student.video;

public class TimeFormatUtil {

    /**
     * 将时间转化为分秒的形式
     */
    public static String formatTime(long time) {
        return String.format("%02d:%02d", time / 60000, time / 1000 % 60);
    }

    /**
     * 将时间转化为分的字符串
     */
    public static String formatMinutes(long time) {
        // Whole minutes only; for example, 125000 gives "02".
        return String.format("%02d", time / 60000);
    }
}
