/*
 * Turns result codes posted by CorrectSetActivity's background work into UI changes on the thread
 * whose looper created this handler. Every message first hides the progress bar. Code 0 then
 * builds the question grid, 3 opens the camera preview, and 4 or 5 show a failure toast.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ToastUtil;

class CorrectSetHandler extends Handler {
    final CorrectSetActivity activity;

    CorrectSetHandler(CorrectSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.progressBar.setVisibility(View.GONE);
        switch (msg.what) {
            case 0:
                // Code 0 expects activity.questions to be filled already. The adapter reads that
                // same list, and the select-all control is enabled only once the grid has an
                // adapter.
                activity.questionAdapter = new QuesChooseAdapter(activity, activity.questions);
                activity.questionGrid.setAdapter(activity.questionAdapter);
                activity.checkAllLayout.setEnabled(true);
                break;
            case 3:
                activity.openCameraPreview();
                break;
            case 4:
                ToastUtil.showToast(activity.context, activity.getString(R.string.create_homework_failure), 0);
                break;
            case 5:
                ToastUtil.showToast(activity.context, activity.getString(R.string.get_big_homework_list_failure), 0);
                break;
            // Any other code only hides the progress bar.
            default:
        }
    }

}
