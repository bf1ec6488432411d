package com.callalio.xueyiwork.student.activity;

import java.util.TimerTask;

/**
 * Timer task that sets the static MainFragAty.exitArmed back to false when it fires.
 */
class ResetNoticeFlagTask extends TimerTask {
  final MainFragAty activity;

  ResetNoticeFlagTask(MainFragAty activity) {
    this.activity = activity;
  }

  public void run() {
    MainFragAty.exitArmed = false;
  }
}
