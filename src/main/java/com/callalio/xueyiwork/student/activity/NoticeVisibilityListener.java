/*
 * Shows the main screen's new-message icon when told there is a new message and hides it
 * otherwise. This gives the same result as the hasnewnotice broadcast in MainReceiver.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.View;

import com.callalio.xueyiwork.student.exercise.OnNewMessageStateListener;

class NoticeVisibilityListener implements OnNewMessageStateListener {
  final MainFragAty activity;

  NoticeVisibilityListener(MainFragAty activity) {
    this.activity = activity;
  }

  @Override
  public void onNewMessageStateChanged(boolean isNewMessage) {
    if (isNewMessage) {
      activity.newMsgIcon.setVisibility(View.VISIBLE);
    } else {
      activity.newMsgIcon.setVisibility(View.GONE);
    }
  }
}
