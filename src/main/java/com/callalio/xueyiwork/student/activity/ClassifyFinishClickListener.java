/*
 * Click listener that finishes the SubjectReadingListClassify screen whenever the view it is
 * attached to is clicked.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.View;

class ClassifyFinishClickListener implements android.view.View.OnClickListener {

	ClassifyFinishClickListener(SubjectReadingListClassify classify) {
		this.classify = classify;
	}

	final SubjectReadingListClassify classify;

	@Override
	public void onClick(View view) {
		
		classify.finish();

	}

}
