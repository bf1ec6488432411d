/*
 * Closes an AddTeachMaterialBook screen when the add-material broadcast arrives. The same action
 * also closes the class-name, version and type screens and reloads the material list, so one
 * broadcast unwinds the whole add flow.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 添加教材成功后关闭本页面，回到我的教材列表
 */
class AddTeachMaterialBookReceiver extends BroadcastReceiver {

    /**
     * The screen to close; onReceive only calls finish on it.
     */
    final AddTeachMaterialBook activity;

    AddTeachMaterialBookReceiver(AddTeachMaterialBook activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.callalio.xueyiwork.student.addTeachMaterial")) {
            activity.finish();
        }
    }
}
