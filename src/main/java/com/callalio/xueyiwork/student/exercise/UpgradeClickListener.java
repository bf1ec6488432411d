/*
 * Handles the upgrade button of the upgrade dialog. It opens the package-choice screen from the
 * video fragment and then closes the dialog.
 */
package com.callalio.xueyiwork.student.exercise;

import android.content.Intent;
import android.view.View;

import com.callalio.xueyiwork.student.activity.ChoosePackageTypeActivity;
import com.callalio.xueyiwork.student.customize.UpgradeDialog;

class UpgradeClickListener implements View.OnClickListener {
	private final VideoFragment fragment;
	private final UpgradeDialog h;
	
	UpgradeClickListener(VideoFragment fragment,UpgradeDialog h){
		this.fragment = fragment;
		this.h = h;
	}
	
	@Override
	public void onClick(View v) {
		// The fragment's context is used to build the intent, so this listener relies on onAttach
		// having already set it.
		Intent intent = new Intent(fragment.context, ChoosePackageTypeActivity.class);
		fragment.startActivity(intent);
		h.dismiss();
	}
	
}
