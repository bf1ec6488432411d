/*
 * Opens ViewDocumentActivity for one document row when a touch is released, passing the source tag
 * HISTORY_DOCUMENT with the entry's ID, DOC_ID and ASS_ID. It returns true for every event, so the
 * row consumes the whole gesture and no other click handling runs.
 */
package com.callalio.xueyiwork.student.exercise;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.callalio.xueyiwork.student.activity.ViewDocumentActivity;
import com.callalio.xueyiwork.student.api.ClickUtil;
import com.callalio.xueyiwork.student.bean.DocumentRequest;

class DocumentTouchListener implements View.OnTouchListener {

    DocumentRequest.DataEntity.TeachsEntity item;

    final DocumentAdapter adapter;

    public DocumentTouchListener(DocumentAdapter adapter, DocumentRequest.DataEntity.TeachsEntity item){
        this.adapter=adapter;
        this.item = item;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (item != null) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Taps that ClickUtil judges too close to the previous one are dropped, so a
                    // quick double tap starts the activity only once.
                    if (!ClickUtil.isFastDoubleClick()) {
                        Intent intent = new Intent(adapter.context, ViewDocumentActivity.class);
                        intent.putExtra("FROM_WHERE", "HISTORY_DOCUMENT");
                        intent.putExtra("ID", item.getID());
                        intent.putExtra("DOC_ID", item.getDocId());
                        intent.putExtra("ASS_ID", item.getAssId());
                        adapter.fragment.startActivity(intent);

                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }
}
