/*
 * Reads and sets screen brightness on a 0–255 scale: setBrightness applies the level to the given
 * Activity's window and then writes it to the system brightness setting, while getBrightness reads
 * that system setting back.
 */
package com.callalio.xueyiwork.student.video;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * 亮度调节工具类
 */
public class BrightnessUtil {

    /**
     * 设置亮度
     *
     * @param curOrg 设置亮度的Activity
     * @param rate   亮度值（0~255）
     */
    public static void setBrightness(Activity curOrg, int rate) {
        try {
            //设置当前页面亮度
            WindowManager.LayoutParams lp = curOrg.getWindow().getAttributes();
            // A rate of 0 or below becomes 1, so the window brightness stays above zero; for
            // example, -5 gives 1/255.
            float bl = rate <= 0 ? 1 : rate;
            // Window brightness is a fraction, so 255 gives 1.0 and 128 gives about 0.5.
            lp.screenBrightness = bl / 255;
            curOrg.getWindow().setAttributes(lp);
            // 这段开调节亮度需要权限"android.permission.WRITE_SETTINGS"
            android.provider.Settings.System.putInt(curOrg.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS, rate);
        } catch (Exception e) {
            // If the system write fails, the window brightness set above stays in effect and only
            // this message is shown.
            Toast.makeText(curOrg, "无法改变亮度", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取亮度
     */
    public static int getBrightness(Activity curOrg) {
        // Returns -1 when the system has no brightness value stored.
        return android.provider.Settings.System.getInt(curOrg
                .getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, -1);
    }
}
