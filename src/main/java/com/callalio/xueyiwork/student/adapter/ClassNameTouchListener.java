/*
 * Row touch handler for ClassNameAdapter. When a finger lifts on a row whose item is non-null, it
 * starts SubjectReadingListClassify with the tapped position, the whole class list, and the
 * subject and channel values. It returns true for all events, consuming the touch.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.callalio.xueyiwork.student.activity.SubjectReadingListClassify;
import com.callalio.xueyiwork.student.api.ClickUtil;
import com.callalio.xueyiwork.student.bean.ClassNameInfo;

import java.io.Serializable;

class ClassNameTouchListener implements View.OnTouchListener{
	
	final ClassNameAdapter adapter;
	
	ClassNameInfo info;
	
	int position;
	
	public ClassNameTouchListener(ClassNameAdapter father, ClassNameInfo info, int position) {
		this.adapter = father;
		this.info = info;
		this.position = position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Intent intent;
		if(info != null){
			switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					
					// Nothing is started when ClickUtil.isFastClick reports true.
					if(!ClickUtil.isFastClick()){
						intent = new Intent();
						intent.setClass(adapter.context, SubjectReadingListClassify.class);
						intent.putExtra("position", position);
						// The cast needs the list's concrete type to implement Serializable,
						// otherwise it throws ClassCastException.
						intent.putExtra("classNameList", (Serializable)adapter.classNames);
						intent.putExtra("SubjectName", adapter.subjectName);
						intent.putExtra("mChannelID", adapter.channelId);
						adapter.context.startActivity(intent);
					}
					break;
			}
		}
		return true;
	}
}
