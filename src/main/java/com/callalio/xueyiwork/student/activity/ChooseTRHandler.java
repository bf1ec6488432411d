/*
 * Applies ChooseTRLoadThread's outcome on the handler's thread. Code 0 removes the loading layout
 * and fills the type list with a TRTypeAdapter. Code 1 removes the loading layout, shows the empty
 * tip and hides the list.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ChooseTRHandler extends Handler {
    final ChooseTRTypeActivity activity;

    ChooseTRHandler(ChooseTRTypeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.loadingLayout.setVisibility(View.GONE);
                // The thread sends 0 only for a non-empty types list, so the adapter is not built
                // over null from that path.
                TRTypeAdapter adapter = new TRTypeAdapter(activity, activity.types);
                activity.typeListView.setAdapter(adapter);
                break;
            case 1:
                activity.loadingLayout.setVisibility(View.GONE);
                activity.emptyTipView.setVisibility(View.VISIBLE);
                activity.typeListView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
