/*
 * When the timer fires, clears the shared static LoginActivity.exitArmed flag. The stored activity
 * is not read.
 */
package com.callalio.xueyiwork.student.activity;

import java.util.TimerTask;

class ResetLoginFlagTask extends TimerTask {
  final LoginActivity activity;

  ResetLoginFlagTask(LoginActivity activity) {
    this.activity = activity;
  }

  public void run() {
    LoginActivity.exitArmed = false;
  }
}
