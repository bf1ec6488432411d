/*
 * Opens the tapped document image full screen: the row position indexes activity.itemList, the
 * same list that backs ImageAdapter, and the URL goes to ViewCurrentImageActivity as IMAGE_URL.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DocumentItemClickListener implements AdapterView.OnItemClickListener {
    final ViewDocumentActivity activity;

    DocumentItemClickListener(ViewDocumentActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String url = activity.itemList.get(position);
        Intent intent = new Intent(activity.context, ViewCurrentImageActivity.class);
        intent.putExtra("IMAGE_URL", url);
        activity.startActivity(intent);
    }
}
