/*
 * Opens AddTeachMaterialClassName for the tapped TR type. Before that, it saves the type id in
 * preferences under xueyistudent_trType so the choice is kept for later reads.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Intent;
import android.view.View;

import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.bean.TRTypeBean;

class TRTypeClickListener implements View.OnClickListener {
    final TRTypeAdapter adapter;
    final TRTypeBean bean;

    TRTypeClickListener(TRTypeAdapter adapter, TRTypeBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity.context, AddTeachMaterialClassName.class);
        // The id is stored as text, so a type id of 3 is saved as "3". It is written before the
        // next activity starts.
        PrefsUtil.setValue("xueyistudent_trType", bean.getTypeId() + "");
        adapter.activity.startActivity(intent);
    }
}
