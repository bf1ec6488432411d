/*
 * Click handler for one homework row. It records the row's homework id on ManualChooseActivity,
 * then submits at once when the stored bind flag is "true" and otherwise shows the bind dialog.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.View;

import com.callalio.xueyiwork.student.bean.TRHomeworkBean;
import com.callalio.xueyiwork.student.api.PrefsUtil;

/**
 * 绑定班级
 */
class HomeworkClickListener implements View.OnClickListener {

    private TRHomeworkBean bean;

    final ManualHomeworkAdapter adapter;

    HomeworkClickListener(ManualHomeworkAdapter adapter, TRHomeworkBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    public void onClick(View v) {
        // The id is stored before branching, so it is already set whichever path runs.
        adapter.activity.trHomeworkId = bean.getTrHomeworkId();
        String isBind = PrefsUtil.get("xueyistudent_isBind");
        if (isBind.equals("true")) {
            //若已绑定班级，则直接提交
            adapter.activity.submitHomework();
        } else {
            adapter.activity.showBindDialog();
        }
    }
}
