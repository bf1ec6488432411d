// Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics). The served artifact lacks
// updateOnlineConfig, which the project calls, so this no-op stand-in takes its place. Only the
// members the project calls (api/StatisticsHelper, activity/WelcomeAty, activity/UpdatePwdActivity).
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    /**
     * Empty here, like every method in this class; Umeng's own agent records the session and
     * uploads it.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
