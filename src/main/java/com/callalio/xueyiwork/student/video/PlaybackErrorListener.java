/*
 * Player error listener that logs the error codes and asks the activity to reload.
 */
package com.callalio.xueyiwork.student.video;

import android.media.MediaPlayer;

import com.callalio.xueyiwork.student.api.Logger;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final ActivityVideoOnline activity;

    PlaybackErrorListener( ActivityVideoOnline activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Logger.logDebug("c测试", "Error: " + what + "," + extra);
        activity.retryLoad();
        // Returning true marks the error handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
