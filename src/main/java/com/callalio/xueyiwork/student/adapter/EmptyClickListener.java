/*
 * A click handler that does nothing; getView puts it on the divider of third-level and deeper
 * rows, so a tap there has no effect.
 */
package com.callalio.xueyiwork.student.adapter;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final KnowledgeTreeAdapter adapter;

    EmptyClickListener(KnowledgeTreeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

    }
}
