/*
 * Applies the results of NewMessageCheckThread on the handler's thread. Message 1 shows the
 * new-message icon and reports true to the fragment's listener; message 2 hides the icon and
 * reports false; other codes are ignored.
 */
package com.callalio.xueyiwork.student.exercise;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class NewMessageHandler extends Handler {
    final PersonalFragment fragment;

    NewMessageHandler(PersonalFragment personalFragment) {
        fragment = personalFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                fragment.newMsgIcon.setVisibility(View.VISIBLE);
                // The listener is optional and is set only through setListener.
                if (fragment.listener != null) {
                    fragment.listener.onNewMessageStateChanged(true);
                }
                break;
            case 2:
                fragment.newMsgIcon.setVisibility(View.GONE);
                if (fragment.listener != null) {
                    fragment.listener.onNewMessageStateChanged(false);
                }
                break;
            default:
                break;
        }
    }
}
