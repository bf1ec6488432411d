/*
 * Shows one centred toast at a time, by keeping the last Toast in a static field and cancelling it
 * before the next one is shown.
 */
package com.callalio.xueyiwork.student.api;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class ToastUtil {
    
    private static Toast toast = null;
    
    public static void showToast(Context con, CharSequence showMsg, int toastTime) {
        // 如果已经有Toast正在显示,则先取消那个,直接显示这个
        if (toast != null) {
            toast.cancel();
        }
        
        // A null message or context still cancels the current toast but shows nothing new.
        if (null != showMsg && null != con) {
            toast = Toast.makeText(con, showMsg, toastTime);
            // 这样就可以直接显示到屏幕的中心位置
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
