// Stand-in for the JPush push SDK's obfuscated class cn.jpush.android.api.d, which no registry
// serves. Its String constants are the broadcast actions and extra keys the project's
// broadcast/MessageReceiver compares against (the manifest registers that receiver for these
// actions); its static methods are the init/resume/pause calls of activity/LoginActivity.
// The extra key names are this stand-in's own.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;

public class d {
    /** Registration id received. */
    public static final String b_3 = "cn.jpush.android.intent.REGISTRATION";
    /** Custom message received. */
    public static final String e = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** Notification received. */
    public static final String f = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** Notification opened by the user. */
    public static final String g = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** Notification action clicked. */
    public static final String E = "cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION";
    /** Connection state changed. */
    public static final String a = "cn.jpush.android.intent.CONNECTION";

    /** Extra key: registration id (String). */
    public static final String l = "jpush.extra.registration_id";
    /** Extra key: connected or not (boolean). */
    public static final String k_2 = "jpush.extra.connection_state";
    /** Extra key: notification id (int). */
    public static final String x = "jpush.extra.notification_id";

    /** Starts the push service. */
    public static void a(Context context) {
        JPushInterface.init(context);
    }

    /** Sets how many notifications are kept in the status bar (there is no status bar here). */
    public static void a(Context context, int maxNum) {
    }

    public static void b(Activity activity) {
        JPushInterface.onResume(activity);
    }

    public static void c(Activity activity) {
        JPushInterface.onPause(activity);
    }
}
