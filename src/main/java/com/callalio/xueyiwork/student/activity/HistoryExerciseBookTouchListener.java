/*
 * On every touch, records the grade table's on-screen position into the activity's shared location
 * array, then logs it with the table's top and the touch's Y coordinate.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.MotionEvent;
import android.view.View;

import com.callalio.xueyiwork.student.api.Logger;

class HistoryExerciseBookTouchListener implements View.OnTouchListener {
  final HistoryExerciseBookFragAty activity;

  HistoryExerciseBookTouchListener(HistoryExerciseBookFragAty activity) {
    this.activity = activity;
  }

  public boolean onTouch(View view, MotionEvent event) {
    this.activity.gradeTableView.getLocationOnScreen(this.activity.gradeTableLocation);
    Logger.logDebug("xy>>>", "" + this.activity.gradeTableLocation[0] + ">>>" + this.activity.gradeTableLocation[1] + ">>>>>" + this.activity.gradeTableView.getTop() + ">>>" + event.getY());
    // Returning false leaves the event unconsumed, so the touched view still handles it as usual.
    return false;
  }
}
