/*
 * Broadcast receiver that shows or hides PersonalFragment's new-message icon when a new-notice
 * broadcast arrives.
 */
package com.callalio.xueyiwork.student.exercise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class NoticeReceiver extends BroadcastReceiver {

    final PersonalFragment fragment;

    NoticeReceiver(PersonalFragment personalFragment) {
        fragment = personalFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.callalio.broadcast.hasnewnotice")) {
            // A missing isHasNew extra counts as false and hides the icon. Unlike
            // NewMessageHandler, this does not notify the fragment's listener.
            boolean isHasNew = intent.getBooleanExtra("isHasNew", false);
            if (isHasNew) {
                fragment.newMsgIcon.setVisibility(View.VISIBLE);
            } else {
                fragment.newMsgIcon.setVisibility(View.GONE);
            }
        }
    }
}
