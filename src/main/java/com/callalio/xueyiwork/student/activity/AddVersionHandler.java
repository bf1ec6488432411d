/*
 * Runs on the thread that owns the handler and turns LoadVersionThread's result codes into screen
 * changes. Code 0 hides the loading bar and binds the fetched categories to the list. Code 1 hides
 * the bar and shows the empty notice. Other codes are ignored.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.callalio.xueyiwork.student.adapter.CategoryAdapter;

class AddVersionHandler extends Handler {
    final AddTeachMaterialVersion activity;

    AddVersionHandler(AddTeachMaterialVersion activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.loadingBar.setVisibility(View.GONE);
                // LoadVersionThread sends code 0 only after it found a non-null, non-empty
                // categories list, so the adapter gets real data on that path.
                CategoryAdapter adapter = new CategoryAdapter(activity.context, activity.categories, activity.pagerTag, null);
                activity.listView.setAdapter(adapter);
                break;
            case 1:
                activity.loadingBar.setVisibility(View.GONE);
                activity.emptyInfoView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
