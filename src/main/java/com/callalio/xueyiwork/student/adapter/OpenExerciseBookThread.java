/*
 * Fetches the question details of the chosen category off the UI thread once the sync check has
 * passed. A null or empty result posts code 0 to the adapter's DeleteResultHandler, which shows a
 * toast; otherwise NewExerciseBookFragAty opens with the list. Either way the weak-spot dialog is
 * then dismissed.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.Intent;

import com.callalio.xueyiwork.student.activity.NewExerciseBookFragAty;
import com.callalio.xueyiwork.student.api.StudentXmlApi;
import com.callalio.xueyiwork.student.bean.QuesDetail;

import java.util.ArrayList;

class OpenExerciseBookThread extends Thread {
    final SyncResultHandler resultHandler;

    OpenExerciseBookThread(SyncResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public void run() {
        super.run();
        // The adapter, context and curId are reached through SyncResultHandler.parent, the
        // ConsolidationClickListener that started the chain.
        StudentXmlApi api = new StudentXmlApi(resultHandler.parent.adapter.context);
        ArrayList<QuesDetail> quesDetails = api.getQuesDetails(resultHandler.parent.curId);
        if(quesDetails == null || quesDetails.size() == 0) {
            resultHandler.parent.adapter.handler.sendEmptyMessage(0);
        }
        else {
            Intent exerciseIntent = new Intent();
            // The list is passed under "quesList", and FROM_WHICH is set to 9 for the target
            // activity to read.
            exerciseIntent.putExtra("quesList", quesDetails);
            exerciseIntent.putExtra("FROM_WHICH", 9);
            exerciseIntent.setClass(resultHandler.parent.adapter.context, NewExerciseBookFragAty.class);
            resultHandler.parent.adapter.context.startActivity(exerciseIntent);
        }
        resultHandler.parent.dialog.dismiss();
    }
}
