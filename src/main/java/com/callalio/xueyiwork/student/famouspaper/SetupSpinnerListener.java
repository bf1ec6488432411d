/*
 * Spinner listener for the setup screen whose two callbacks are empty, so selecting or clearing an
 * item changes nothing.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.view.View;
import android.widget.AdapterView;

class SetupSpinnerListener implements AdapterView.OnItemSelectedListener {
	final FamousExamSetupAty activity;

	SetupSpinnerListener(FamousExamSetupAty activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
