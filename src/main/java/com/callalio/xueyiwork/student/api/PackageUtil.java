/*
 * Reads this app's package metadata through PackageManager: package name, version name, version
 * code and a channel id. The first two methods print version code, name and package name through
 * Logger.printOut on every call and swallow NameNotFoundException. getVersionCode lets that
 * exception reach the caller instead.
 */
package com.callalio.xueyiwork.student.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.callalio.xueyiwork.student.R;

public class PackageUtil {
    /**
     * @Description: 获取包名
     */
    public static String getPackageName(Context context) {
        PackageInfo mPackageInfo = null;
        try {
            mPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Logger.printOut("versionCode:" + mPackageInfo.versionCode);
            Logger.printOut("versionName:" + mPackageInfo.versionName);
            Logger.printOut("packageName:" + mPackageInfo.packageName);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        } // getPackageName()是你当前类的包名，0代表是获取版本信息
        return mPackageInfo.packageName;
    }
    /**
     * @Description: 获取版本名称
     */
    public static String getVersionName(Context context) {
        PackageInfo mPackageInfo = null;
        try {
            mPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Logger.printOut("versionCode:" + mPackageInfo.versionCode);
            Logger.printOut("versionName:" + mPackageInfo.versionName);
            Logger.printOut("packageName:" + mPackageInfo.packageName);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        } // getPackageName()是你当前类的包名，0代表是获取版本信息
        return mPackageInfo.versionName;
    }
    
    /**
     * @Description: 获取版本号
     * @return int
     * @throws NameNotFoundException
     */
    public static int getVersionCode(Context context) throws NameNotFoundException {
        // Flag 0 asks only for basic PackageInfo, which already carries versionCode.
        PackageManager manager = context.getPackageManager();
        PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
        return info.versionCode;
    }

    /**
     * 获取友盟渠道
     */
    public static String getChannelId(Context context){
        // The string resource is a fallback, kept only when the manifest lookup throws
        // NameNotFoundException. If the meta-data bundle lacks the key, getString returns null and
        // null is returned.
        String channelId = context.getResources().getString(R.string.channelID);
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                                             .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
             // The meta-data key name itself comes from a string resource, so changing that
             // resource changes which manifest entry is read.
             channelId = appInfo.metaData.getString(context.getResources().getString(R.string.UMENG_CHANNEL));
             Logger.logDebug("http", " UMENG_CHANNEL == " + channelId);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelId;
    }
}
