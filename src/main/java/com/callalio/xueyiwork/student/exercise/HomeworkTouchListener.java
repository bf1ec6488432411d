/*
 * Opens ViewDocumentActivity for a row's entry when the finger lifts, passing its ID, DocId and
 * AssId. The activity is started through the fragment with request code 0, so its result reaches
 * NewHomeworkFragment.onActivityResult, which removes the entry with the returned ID.
 */
package com.callalio.xueyiwork.student.exercise;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.callalio.xueyiwork.student.activity.ViewDocumentActivity;
import com.callalio.xueyiwork.student.api.ClickUtil;
import com.callalio.xueyiwork.student.bean.DocumentRequest.DataEntity.TeachsEntity;

class HomeworkTouchListener implements View.OnTouchListener {
	TeachsEntity document;
	final HomeworkListAdapter adapter;

	public HomeworkTouchListener(HomeworkListAdapter adapter,
			TeachsEntity document) {
		this.adapter = adapter;
		this.document = document;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(document!=null){
			switch(event.getAction()){
			case MotionEvent.ACTION_UP:
				if(!ClickUtil.isFastDoubleClick()){
					Intent intent = new Intent(adapter.context,
							ViewDocumentActivity.class);
					intent.putExtra("FROM_WHERE", "NEW_DOCUMENT");
					intent.putExtra("ID", document.getID());
					intent.putExtra("DOC_ID", document.getDocId());
					intent.putExtra("ASS_ID", document.getAssId());
					adapter.fragment.startActivityForResult(intent, 0);
				}
			break;
			}
		}
		// Returning true for every event, including ACTION_DOWN, keeps the following events
		// coming, so ACTION_UP is delivered here.
		return true;
	}

}
