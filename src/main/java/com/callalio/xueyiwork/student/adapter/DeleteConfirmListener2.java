/*
 * Positive-button handler of the delete confirmation dialog: it closes the dialog first and then
 * starts the weak-spot deletion for the stored curId through the adapter.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.DialogInterface;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
    final KnowledgeTreeAdapter adapter;
    final String curId;

    DeleteConfirmListener2(KnowledgeTreeAdapter adapter,String curId) {
        this.adapter = adapter;
        this.curId=curId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        adapter.deleteWeakSpot(curId);
    }
}
