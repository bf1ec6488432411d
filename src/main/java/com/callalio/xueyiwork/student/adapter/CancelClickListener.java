/*
 * Negative-button handler for the delete confirmation dialog built by
 * KnowledgeTreeAdapter.confirmDelete; it only dismisses the dialog and leaves the node alone.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final KnowledgeTreeAdapter adapter;

    CancelClickListener(KnowledgeTreeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
