/*
 * Click handler for an upgrade dialog button that only closes the dialog it was built with and
 * leaves the fragment as it is.
 */
package com.callalio.xueyiwork.student.exercise;

import android.view.View;

import com.callalio.xueyiwork.student.customize.UpgradeDialog;

class DismissClickListener implements View.OnClickListener {

	private final VideoFragment fragment;
	private final UpgradeDialog h;
	
	DismissClickListener(VideoFragment fragment, UpgradeDialog h){
		this.fragment = fragment;
		this.h = h;
	}
	
	@Override
	public void onClick(View v) {
		h.dismiss();
	}
	
}
