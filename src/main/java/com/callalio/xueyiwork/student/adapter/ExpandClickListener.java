/*
 * Click handler for a row's content area; it toggles the expanded state of the node at the visible
 * position bound in getView.
 */
package com.callalio.xueyiwork.student.adapter;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
    final KnowledgeTreeAdapter adapter;
    final int position;

    ExpandClickListener(KnowledgeTreeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        adapter.toggleExpanded(position);
    }
}
