/*
 * Writes a precomputed minutes and seconds pair into the current-time text on the UI thread,
 * padding each to two digits.
 */
package com.callalio.xueyiwork.student.activity;

class ListeningProgressUiTask implements Runnable {
  final int minutes;
  final int seconds;
  final ListeningProgressTask outer;

  ListeningProgressUiTask(ListeningProgressTask outer, int minutes, int seconds) {
    this.outer = outer;
    this.minutes = minutes;
    this.seconds = seconds;
  }

  public void run() {
    String minutesText;
    // Values under 10 get a leading zero, so 2 minutes 7 seconds shows as 02:07.
    if (this.minutes < 10) {
      minutesText = "0" + this.minutes;
    } else {
      minutesText = "" + this.minutes;
    }

    String secondsText;
    if (this.seconds < 10) {
      secondsText = "0" + this.seconds;
    } else {
      secondsText = "" + this.seconds;
    }

    this.outer.activity.currentTimeText.setText(minutesText + ":" + secondsText);
  }
}
