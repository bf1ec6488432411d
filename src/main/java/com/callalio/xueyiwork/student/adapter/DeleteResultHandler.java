/*
 * Delivers background results to the UI for KnowledgeTreeAdapter. Code 1 comes from a failed
 * DeleteWeakSpotThread, and code 2 carries the deleted curId in msg.obj. Code 0 comes from
 * OpenExerciseBookThread when a category has no questions.
 */
package com.callalio.xueyiwork.student.adapter;

import android.os.Handler;
import android.os.Message;

import com.callalio.xueyiwork.student.activity.WeakSpotActivity;
import com.callalio.xueyiwork.student.api.ToastUtil;

class DeleteResultHandler extends Handler {
    final KnowledgeTreeAdapter adapter;

    DeleteResultHandler(KnowledgeTreeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 0: {
                // The toast says that this category has no consolidation exercises.
                ToastUtil.showToast(adapter.context, "该分类下没有巩固练习", 0);
                break;
            }
            case 1: {
                ToastUtil.showToast(adapter.context, "删除失败", 0);
                break;
            }
            case 2: {
                // On success the id is removed from the activity's category list, and the
                // activity's tree is then loaded again.
                WeakSpotActivity.instance.categoryIds.remove((String)msg.obj);
                WeakSpotActivity.instance.loadTree();
                break;
            }
        }
    }

}
