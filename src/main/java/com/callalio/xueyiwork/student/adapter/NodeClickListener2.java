/*
 * Click handler for the divider icon of root rows; it toggles expansion of the node at its bound
 * visible position, just as ExpandClickListener does.
 */
package com.callalio.xueyiwork.student.adapter;

import android.view.View;

class NodeClickListener2 implements View.OnClickListener {
    final KnowledgeTreeAdapter adapter;
    final int position;

    NodeClickListener2(KnowledgeTreeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        adapter.toggleExpanded(position);
    }
}
