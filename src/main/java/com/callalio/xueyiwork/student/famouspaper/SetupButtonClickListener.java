/*
 * Starts the exam on the setup screen whenever the bound view is clicked, whatever view it is.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.view.View;

class SetupButtonClickListener implements View.OnClickListener {
	final FamousExamSetupAty activity;

	SetupButtonClickListener(FamousExamSetupAty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startExam();
	}

}
