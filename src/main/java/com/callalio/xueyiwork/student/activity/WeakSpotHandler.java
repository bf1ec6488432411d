/*
 * Builds the weak-spot tree on the handler's thread once WeakSpotTreeLoader sends what 1. It hides
 * the loading bar, makes a TreeListView from activity.treeNodes and makes it the only child of
 * treeLayout, so a repeated message replaces the old tree.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.callalio.xueyiwork.student.view.TreeListView;

class WeakSpotHandler extends Handler {
    final WeakSpotActivity activity;
    private TreeListView spotView;

    WeakSpotHandler(WeakSpotActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.activity.loadingBar.setVisibility(View.GONE);
                this.spotView = new TreeListView(this.activity.context, this.activity.treeNodes, 5);
                this.activity.treeLayout.removeAllViews();
                this.activity.treeLayout.addView(this.spotView);
                return;
            default:
                return;
        }
    }
}
