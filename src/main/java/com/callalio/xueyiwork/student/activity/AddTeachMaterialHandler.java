/*
 * Turns result codes from a category load into screen updates on the owning activity. Code 0 fills
 * listView with a CategoryAdapter built from the activity's categories, and code 1 shows the empty
 * notice. Both hide the loading bar first, and any other code is ignored.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.callalio.xueyiwork.student.adapter.CategoryAdapter;

class AddTeachMaterialHandler extends Handler {
  final AddTeachMaterialBook activity;

  AddTeachMaterialHandler(AddTeachMaterialBook activity) {
    this.activity = activity;
  }

  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        activity.loadingBar.setVisibility(View.GONE);
        CategoryAdapter adapter = new CategoryAdapter(
            activity.context, activity.categories, activity.pagerTag, activity.loadingBar);
        activity.listView.setAdapter(adapter);
        break;
      case 1:
        activity.loadingBar.setVisibility(View.GONE);
        activity.emptyInfoView.setVisibility(View.VISIBLE);
        break;
    }
  }
}
