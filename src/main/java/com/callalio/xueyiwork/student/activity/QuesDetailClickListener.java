/*
 * Opens the exercise screen at the tapped question of the current homework. It does nothing in
 * show-all mode, on a click that follows another too quickly, or when no question is attached.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Intent;
import android.view.View;

import com.callalio.xueyiwork.student.api.ClickUtil;
import com.callalio.xueyiwork.student.bean.QuesDetail;

class QuesDetailClickListener implements View.OnClickListener {
  private QuesDetail quesDetail;
  final HistoryExerciseBookFragAty activity;

  public QuesDetailClickListener(HistoryExerciseBookFragAty activity, QuesDetail quesDetail) {
    this.activity = activity;
    this.quesDetail = quesDetail;
  }

  public void onClick(View view) {
    if (!this.activity.showAll && !ClickUtil.isFastClick() && this.quesDetail != null) {
      Intent intent = new Intent();
      intent.setClass(this.activity, NewExerciseBookFragAty.class);
      intent.putExtra("FROM_WHICH", 4);
      intent.putExtra("HomeWorkInfo", this.activity.currentHomework);
      // The tag is turned into a zero-based index, so tag 3 opens index 2.
      intent.putExtra("quesIndex", this.quesDetail.getQuesTag() - 1);
      this.activity.startActivity(intent);
    }

  }
}
