/*
 * Toggles one question's selection in CorrectSetActivity. It flips the bean's checked flag, adds
 * or removes the question number in the activity's checkedNumbers, keeps the activity's allChecked
 * flag and its background in step, and finally redraws the whole grid.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.View;

import com.callalio.xueyiwork.student.bean.QuesRandomBean;

/**
 * QuesItem点击监听
 */
class QuesItemClickListener implements View.OnClickListener {
    final QuesChooseAdapter adapter;
    final QuesRandomBean bean;

    QuesItemClickListener(QuesChooseAdapter adapter, QuesRandomBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Membership in checkedNumbers, not the bean's own flag, decides which way the toggle
        // goes.
        if (adapter.activity.checkedNumbers.contains(bean.getQuesNumber())) {
            bean.setIsChecked(false);
            for (int i=0; i<adapter.activity.checkedNumbers.size(); i++) {
                if (adapter.activity.checkedNumbers.get(i) == bean.getQuesNumber()) {
                    adapter.activity.checkedNumbers.remove(i);
                }
            }
            // Unchecking any single question always clears select-all.
            adapter.activity.allChecked = false;
            adapter.activity.updateCheckAllBackground();
        } else {
            bean.setIsChecked(true);
            adapter.activity.checkedNumbers.add(bean.getQuesNumber());
            // Select-all turns on only when the checked count equals the grid size. For example,
            // 10 of 10 sets it, while 9 of 10 leaves the flag and background alone.
            if (adapter.activity.checkedNumbers.size() == adapter.beans.size()) {
                adapter.activity.allChecked = true;
                adapter.activity.updateCheckAllBackground();
            }
        }
        adapter.activity.questionAdapter.notifyDataSetChanged();

    }
}
