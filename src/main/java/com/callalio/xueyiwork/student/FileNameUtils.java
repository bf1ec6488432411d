/*
 * Builds file names from the current local time down to milliseconds; Locale.US keeps the digits
 * ASCII whatever the device language.
 */
package com.callalio.xueyiwork.student;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names for saved preview images (ScanHelper.saveBitmap).
 */
public class FileNameUtils {

    // 以当前时间命名，如 20160321_142503_027
    public static String createFileName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }
}
