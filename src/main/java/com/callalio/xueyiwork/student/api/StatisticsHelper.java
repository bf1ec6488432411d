/*
 * Forwards activity resume and pause events and named page start and end events to the Umeng
 * MobclickAgent, but only while the enabled switch is on.
 */
package com.callalio.xueyiwork.student.api;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class StatisticsHelper {

    /**
     * Shared switch for all four methods; nothing in this class changes it, so events are always
     * sent.
     */
    private static boolean enabled = true;

    public static void onResume(Context context) {
        if (enabled) {
            MobclickAgent.onResume(context);
        }
    }

    public static void onPause(Context context) {
        if (enabled) {
            MobclickAgent.onPause(context);
        }
    }

    /**
     * 页面起始
     *
     * @param pageName
     *            页面名称
     */
    public static void onPageStart(final String pageName) {
        if (enabled) {
            MobclickAgent.onPageStart(pageName);
        }
    }

    /**
     * 页面结束
     *
     * @param pageName
     *            页面名称
     */
    public static void onPageEnd(final String pageName) {
        if (enabled) {
            MobclickAgent.onPageEnd(pageName);
        }
    }

}
