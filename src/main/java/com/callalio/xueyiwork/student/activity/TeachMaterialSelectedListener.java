/*
 * Reacts to a textbook picked in ManualChooseActivity's spinner. It saves the bank id to
 * preferences, copies the textbook, grade node and type ids onto the activity, and loads the
 * homework list for that grade node.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.View;
import android.widget.AdapterView;

import com.callalio.xueyiwork.student.bean.TeachMaterialBean;
import com.callalio.xueyiwork.student.api.PrefsUtil;

/**
 * 教材选择事件监听器
 */
class TeachMaterialSelectedListener implements AdapterView.OnItemSelectedListener {

    final ManualChooseActivity activity;

    TeachMaterialSelectedListener(ManualChooseActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        if (activity.materialList == null)
            return;

        TeachMaterialBean bean = activity.materialList.get(position);
        PrefsUtil.put("xueyistudent_bankId", "" + bean.getBankId());

        // ManualChooseSubmitThread later sends these fields when it saves the choice.
        activity.teachMaterialId = bean.getTeachMaterialId();
        activity.gradeNodeId = bean.getGradeNodeId();
        activity.trType = bean.getType();
        activity.loadHomeworks(activity.gradeNodeId);
    }

    public void onNothingSelected(AdapterView<?> parent) {

    }
}
