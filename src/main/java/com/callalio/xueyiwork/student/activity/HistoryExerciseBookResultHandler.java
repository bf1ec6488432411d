/*
 * Handles the outcome of the user sync on the activity's load handler. Code 2 gathers the wrong
 * questions and then fetches them. Code 3, an expired account, stops loading, re-enables smart
 * push and offers an upgrade. Code 4 shows a data error toast.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ToastUtil;

class HistoryExerciseBookResultHandler extends Handler {
  final HistoryExerciseBookFragAty activity;

  HistoryExerciseBookResultHandler(HistoryExerciseBookFragAty activity) {
    this.activity = activity;
  }

  public void handleMessage(Message message) {
    switch(message.what) {
    case 2:
      this.activity.collectWrongQuestions();
      this.activity.fetchWrongQuestions();
      break;
    case 3:
      this.activity.loadingBar.setVisibility(View.GONE);
      this.activity.smartPushButton.setEnabled(true);
      this.activity.showUpgradeDialog();
      break;
    case 4:
      ToastUtil.showToast(this.activity.context, this.activity.getString(R.string.return_data_error), 0);
    }

  }
}
