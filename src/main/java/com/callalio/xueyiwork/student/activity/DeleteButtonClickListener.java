package com.callalio.xueyiwork.student.activity;

import android.view.View;

import com.callalio.xueyiwork.student.bean.TeachMaterialBean;

/**
 * Click listener set on each material's delete button: opens the delete confirmation for its material.
 */
class DeleteButtonClickListener implements View.OnClickListener {
    final TeachMaterialAdapter adapter;
    final TeachMaterialBean teachMaterial;

    DeleteButtonClickListener(TeachMaterialAdapter teachMaterialAdapter, TeachMaterialBean teachMaterial) {
        super();
        this.adapter = teachMaterialAdapter;
        this.teachMaterial = teachMaterial;
    }

    @Override
    public void onClick(View v) {
        adapter.showDeleteDialog(v, teachMaterial.getTeachMaterialId(), teachMaterial.getGradeNodeId(),
                teachMaterial.getType());
    }
}
