/*
 * Click handler for a row's delete icon: it resolves the bound visible position to its node and
 * asks the adapter to confirm deleting that node's curId.
 */
package com.callalio.xueyiwork.student.adapter;

import android.view.View;

import com.callalio.xueyiwork.student.bean.TreeNode;

class DeleteClickListener implements View.OnClickListener {
    final KnowledgeTreeAdapter adapter;
    final int position;

    DeleteClickListener(KnowledgeTreeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is fixed when the row is bound, but getView creates a new listener on every
        // call, so it follows recycled rows.
        TreeNode node = adapter.visibleNodes.get(position);
        adapter.confirmDelete(node.getCurId());
    }
}
