/*
 * Thin wrappers over android.util.Log and System.out that write only when HostConfig marks a debug
 * build. In any other build every call does nothing.
 */
package com.callalio.xueyiwork.student.api;

import android.util.Log;

import com.callalio.xueyiwork.student.constant.BuildType;
import com.callalio.xueyiwork.student.constant.HostConfig;

public class Logger {
    /**
     * Computed once when the class loads, so later changes to HostConfig.buildType are not seen.
     */
    public static final boolean DEBUG = HostConfig.buildType == BuildType.Debug;
    
    public static String APP_TAG = "sample_work 1.0.0";
    
    /**
     * 定义Log标签中的最详细信息
     * 
     * @param component TAG
     * @param paramString 详细信息
     */
    public static void logVerbose(String component, String paramString) {
        if (DEBUG) {
            Log.v(component, paramString);
        }
    }
    
    /**
     * 定义Log标签中的信息
     * 
     * @param component TAG
     * @param paramString 详细信息
     */
    public static void logInfo(String component, String paramString) {
        if (DEBUG) {
            Log.i(component, paramString);
        }
    }
    
    /**
     * 定义Log标签中的调试信息
     * 
     * @param component TAG
     * @param paramString 详细信息
     */
    public static void logDebug(String component, String paramString) {
        if (DEBUG) {
            Log.d(component, paramString);
        }
    }
    
    /**
     * 定义Log标签中的错误信息
     * 
     * @param component TAG
     * @param paramString 详细信息
     */
    public static void logError(String component, String paramString) {
        if (DEBUG) {
            Log.e(component, paramString);
        }
    }
    
    /**
     * Writes to standard output with no tag, unlike the Log-based methods above.
     */
    public static void printOut(String paramString) {
        if (DEBUG) {
            System.out.println(paramString);
        }
    }
}
