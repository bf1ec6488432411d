// Stand-in for the JPush push SDK's JPushInterface (cn.jpush.android.api), which no registry
// serves. There is no push server here: it answers setAlias with success and lets the code run.
// Only the members the project calls (constant/XyApplication, constant/JPushAliasCallback,
// activity/WelcomeAty).
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;

public class JPushInterface {
    private static final String TAG = "JPushStandIn";

    static boolean debug = false;

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    /** Start of the push service (called under this name right after setDebugMode). */
    public static void a(Context context) {
        init(context);
    }

    public static void init(Context context) {
        if (debug) Log.d(TAG, "init");
    }

    public static void onResume(Context context) {
        if (debug) Log.d(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        if (debug) Log.d(TAG, "onPause " + context);
    }

    /** Reports result 0 to the callback on the main thread. */
    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, newAlias, Collections.<String>emptySet());
            }
        });
    }
}
