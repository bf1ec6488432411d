/*
 * Positive-button handler of the delete-confirmation dialog built in
 * TeachMaterialAdapter.showDeleteDialog. It carries the long-pressed material's three ids to the
 * activity's deleteMaterial call.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.DialogInterface;
import android.view.View;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final TeachMaterialAdapter adapter;
    final int teachMaterialId;
    final int gradeNodeId;
    final int type;

    ConfirmDeleteListener(TeachMaterialAdapter teachMaterialAdapter, int teachMaterialId, int gradeNodeId, int type) {
        super();
        this.adapter = teachMaterialAdapter;
        this.teachMaterialId = teachMaterialId;
        this.gradeNodeId = gradeNodeId;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.activity.deleteMaterial(teachMaterialId, gradeNodeId, type);
        // The bar is shown after the delete call starts. TeachMaterialHandler hides it again on
        // failure (code 2).
        adapter.activity.loadingBar.setVisibility(View.VISIBLE);
    }
}
