package com.callalio.xueyiwork.student.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 添加教材成功后重新加载我的教材
 */
class TeachMaterialReceiver extends BroadcastReceiver {

    final MyTeachMaterialActivity activity;

    TeachMaterialReceiver(MyTeachMaterialActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.callalio.xueyiwork.student.addTeachMaterial")) {
            activity.loadMaterials();
        }
    }
}
