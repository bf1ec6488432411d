/*
 * Network checks built on the active network: a connected flag, a Wi-Fi flag, a numeric type and a
 * type name. A missing connectivity service counts as no network, and the dialog offers to open
 * the system network settings.
 */
package com.callalio.xueyiwork.student.api;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.callalio.xueyiwork.student.R;

/**
 * 网络状态检测工具类
 */
public class NetworkUtil {

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service and a null active network both end up as "no network" in the callers.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** 当前是否有可用网络 */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** 当前是否为WIFI连接 */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Requires a live connection as well, so Wi-Fi that is still associating counts as false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 网络类型：0 无网络，1 WIFI，2 移动网络 */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi, Ethernet included, reports 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /** 网络类型名称："WIFI"、"2G"、"3G"、"4G"，无网络或未知时为空串 */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Only the listed old subtypes are 2G and only LTE is 4G; every other subtype, unknown
        // ones included, falls through to "3G".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "3G";
        }
    }

    /** 打开系统网络设置 */
    public static void openNetworkSettings(Context context) {
        // Calls the settings listener's click handler directly, with no dialog and 0 as the
        // button.
        new NetworkSettingsListener(context).onClick(null, 0);
    }

    /** 提示网络不可用，可进入网络设置 */
    public static void showNetworkDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.warm_prompt))
                .setMessage(context.getString(R.string.network_error))
                .setPositiveButton(context.getString(R.string.set_network), new NetworkSettingsListener(context))
                .setNegativeButton(context.getString(R.string.cancel_set_network), null).show();
    }

    public static void showNoNetworkDialog(Context context) {
        showNetworkDialog(context);
    }
}
