/*
 * Runs on its looper and turns two loader results into UI state: what 0 hides the loading bar and
 * lists activity.categories through a new CategoryAdapter, and what 1 hides the bar and shows the
 * empty view; other codes are ignored.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.callalio.xueyiwork.student.adapter.CategoryAdapter;

class AddClassNameHandler extends Handler {
	final AddTeachMaterialClassName activity;

	AddClassNameHandler(AddTeachMaterialClassName activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.loadingBar.setVisibility(View.GONE);
			CategoryAdapter categoryAdapter = new CategoryAdapter(activity.context,
					activity.categories, activity.pagerTag, null);
			activity.listView.setAdapter(categoryAdapter);
			break;
		case 1:
			activity.loadingBar.setVisibility(View.GONE);
			activity.emptyInfoView.setVisibility(View.VISIBLE);
			break;
		}
	}
}
