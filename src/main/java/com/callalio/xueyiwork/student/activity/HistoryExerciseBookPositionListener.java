/*
 * Turns a point click into message 5, carrying the position in arg1, and posts it to the
 * activity's refresh handler, which loads that homework only when the position changed.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Message;

import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.customize.OnPointClickListener;

class HistoryExerciseBookPositionListener implements OnPointClickListener {
  final HistoryExerciseBookFragAty activity;

  HistoryExerciseBookPositionListener(HistoryExerciseBookFragAty activity) {
    this.activity = activity;
  }

  public void onPointClick(int position) {
    Logger.logError("point_position", "position" + position);
    Message message = new Message();
    message.what = 5;
    message.arg1 = position;
    this.activity.refreshHandler.sendMessage(message);
  }
}
