/*
 * Touch handler for the scan-result icon of an offline history row. When the finger lifts and
 * ClickUtil.isFastClick is false, it opens ScanResultActivity with the homework's id, assign id,
 * name, tool flag and answer-update flag.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.callalio.xueyiwork.student.activity.ScanResultActivity;
import com.callalio.xueyiwork.student.api.ClickUtil;
import com.callalio.xueyiwork.student.bean.HomeworkBean;

class HomeworkScanTouchListener implements View.OnTouchListener{

	final HomeworkAdapter adapter;
	
	final HomeworkBean homework;
	
	HomeworkScanTouchListener(HomeworkAdapter father, HomeworkBean homework){
		this.adapter = father;
		this.homework = homework;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Intent it;
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				
				if(!ClickUtil.isFastClick()){
					it = new Intent();
					// The id is turned into a String by concatenation, so the receiving side must
					// read it as a String extra.
					it.putExtra("HOMEWORK_ID", "" + homework.getHomeworkId());
					it.putExtra("HOMEWORK_ASSIGN_ID", homework.getHomeworkassignid());
					it.putExtra("HOMEWORK_NAME", homework.getHomeworkName());
					it.putExtra("TOOL_FLAG",homework.getToolFlag());
					it.putExtra("STUDENT_UPDATE_ANSWER_FLAG", homework.getStudentUpdateAnswerFlag());
					it.setClass(adapter.context, ScanResultActivity.class);
					adapter.context.startActivity(it);
				}
				
				break;
		}
		// Returning true for all events consumes the touch on the icon itself.
		return true;
	}
}
