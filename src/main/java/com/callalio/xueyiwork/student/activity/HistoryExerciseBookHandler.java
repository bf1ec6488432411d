/*
 * Applies background results to the history exercise screen on the handler's looper, choosing the
 * action by message.what. Codes 1 and 2 show the classified questions or a detail error. Code 3
 * filters homework by the year in the year view. Code 4 hides the loading bar, and code 5 switches
 * to a clicked homework. Codes 14 and 15 answer the consolidation fetch, either opening the
 * exercise screen with the fetched questions or re-enabling smart push with an error toast.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ToastUtil;

import java.io.Serializable;

class HistoryExerciseBookHandler extends Handler {
  final HistoryExerciseBookFragAty activity;

  HistoryExerciseBookHandler(HistoryExerciseBookFragAty activity) {
    this.activity = activity;
  }

  public void handleMessage(Message message) {
    switch(message.what) {
    case 1:
      // The view-exercise button is hidden whenever showAll is set.
      int visibility;
      if (this.activity.showAll) {
        visibility = View.GONE;
      } else {
        visibility = View.VISIBLE;
      }

      this.activity.viewExerciseButton.setVisibility(visibility);
      this.activity.showClassifiedQuestions();
      break;
    case 2:
      ToastUtil.showToast(this.activity.context, this.activity.getString(R.string.get_historywork_detail_error), 1);
      break;
    case 3:
      // With null or empty year text nothing is filtered or refreshed, and smart push stays in its
      // current visibility.
      if (this.activity.yearView.getText() != null && !this.activity.yearView.getText().equals("")) {
        int year = Integer.parseInt(this.activity.yearView.getText().toString());
        this.activity.filterHomeworkByYear(year);
        this.activity.refreshHomeworkView(false);
        this.activity.smartPushButton.setVisibility(View.VISIBLE);
        this.activity.computeYearRange();
      }
      break;
    case 4:
      this.activity.loadingBar.setVisibility(View.GONE);
      break;
    case 5:
      // A tap on the point that is already selected does nothing; for a new one, the view and
      // smart-push buttons are disabled and the loading bar shown before that homework is
      // selected.
      if (this.activity.currentPosition != message.arg1) {
        this.activity.currentPosition = message.arg1;
        this.activity.loadingBar.setVisibility(View.VISIBLE);
        this.activity.viewExerciseButton.setEnabled(false);
        this.activity.smartPushButton.setEnabled(false);
        this.activity.selectHomework(message.arg1);
      }
      break;
    case 14:
      this.activity.loadingBar.setVisibility(View.GONE);
      // An empty question list means nothing is left to practise, so a toast is shown and no
      // screen is opened.
      if (this.activity.allQuestions.size() == 0) {
        ToastUtil.showToast(this.activity, this.activity.getString(R.string.no_more_practice), 1);
      } else {
        Intent intent = new Intent();
        intent.setClass(this.activity, NewExerciseBookFragAty.class);
        intent.putExtra("FROM_WHICH", 7);
        intent.putExtra("HomeWorkInfo", this.activity.currentHomework);
        intent.putExtra("quesList", (Serializable)this.activity.allQuestions);
        this.activity.startActivity(intent);
      }
      break;
    case 15:
      // On failure smart push is re-enabled so the user can retry.
      this.activity.smartPushButton.setEnabled(true);
      this.activity.loadingBar.setVisibility(View.GONE);
      ToastUtil.showToast(this.activity.context, this.activity.getString(R.string.get_ques_random_for_consolidate_error), 0);
    }

  }
}
