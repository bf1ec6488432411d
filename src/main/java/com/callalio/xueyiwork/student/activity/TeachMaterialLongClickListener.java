/*
 * Long-press listener for one material view. It vibrates for 500 ms, then opens the adapter's
 * delete dialog with that material's id, grade node id and type.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.Service;
import android.os.Vibrator;
import android.view.View;

import com.callalio.xueyiwork.student.bean.TeachMaterialBean;

class TeachMaterialLongClickListener implements View.OnLongClickListener {
    final TeachMaterialAdapter adapter;
    final TeachMaterialBean teachMaterial;

    TeachMaterialLongClickListener(TeachMaterialAdapter teachMaterialAdapter, TeachMaterialBean teachMaterial) {
        super();
        this.adapter = teachMaterialAdapter;
        this.teachMaterial = teachMaterial;
    }

    @Override
    public boolean onLongClick(View v) {
        Vibrator vibrator = (Vibrator) adapter.activity.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
        adapter.showDeleteDialog(v, teachMaterial.getTeachMaterialId(), teachMaterial.getGradeNodeId(),
                teachMaterial.getType());

        // Returning true consumes the long press, so the view does not also handle it as a click.
        return true;
    }
}
