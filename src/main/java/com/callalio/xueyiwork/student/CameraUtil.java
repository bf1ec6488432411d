/*
 * Reports whether the device declares any camera, front or back, as a package manager system
 * feature.
 */
package com.callalio.xueyiwork.student;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Camera helpers for the answer-card scanner.
 */
public class CameraUtil {

    // 设备是否有摄像头
    public static boolean isCameraAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
