/*
 * TeachMaterialAdapter sets this listener on each material's delete button. Its onClick is empty,
 * so taps there do nothing.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.View;

class DeleteButtonClickListener implements View.OnClickListener {
    final TeachMaterialAdapter adapter;

    DeleteButtonClickListener(TeachMaterialAdapter teachMaterialAdapter) {
        super();
        this.adapter = teachMaterialAdapter;
    }

    @Override
    public void onClick(View v) {

    }
}
