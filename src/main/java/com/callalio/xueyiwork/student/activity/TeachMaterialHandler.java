/*
 * Applies results for MyTeachMaterialActivity on the handler's looper. Code 0 shows a fresh
 * TeachMaterialAdapter over subjectDivides, and code 1 shows the empty view. Codes 2 and 4 hide
 * the loading bar and toast a delete or add failure. Code 3 reloads the materials. Codes 2 and 3
 * are the ones DeleteTeachMaterialThread sends on failure and success.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ToastUtil;

class TeachMaterialHandler extends Handler {
    final MyTeachMaterialActivity activity; // 主Activity实例，允许Handler调用Activity的方法

    TeachMaterialHandler(MyTeachMaterialActivity myTeachMaterialActivity) {
        super();
        // 初始化activity变量，以便Handler可以访问Activity的方法和资源
        this.activity = myTeachMaterialActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.loadingBar.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.GONE);
                activity.materialListView.setVisibility(View.VISIBLE);
                // A new adapter is built on every load, so the list shows the current
                // subjectDivides.
                TeachMaterialAdapter adapter = new TeachMaterialAdapter(activity, activity.subjectDivides);
                activity.materialListView.setAdapter(adapter);

                break;

            case 1:
                activity.loadingBar.setVisibility(View.GONE);
                activity.materialListView.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);

                break;

            case 2:
                activity.loadingBar.setVisibility(View.GONE);
                ToastUtil.showToast(activity.context, activity.getString(R.string.delete_teach_material_failure),
                        Toast.LENGTH_SHORT);

                break;

            case 3:
                // Unlike codes 2 and 4, this case leaves the loading bar visible.
                activity.loadMaterials();

                break;

            case 4:
                activity.loadingBar.setVisibility(View.GONE);
                ToastUtil.showToast(activity.context, activity.getString(R.string.add_teach_material_failure),
                        Toast.LENGTH_SHORT);

                break;
        }
    }
}
