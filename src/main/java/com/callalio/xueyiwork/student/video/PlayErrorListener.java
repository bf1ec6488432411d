/*
 * Returns true, so MediaPlayer treats every error as handled and does not go on to call the
 * completion listener.
 */
package com.callalio.xueyiwork.student.video;

import android.media.MediaPlayer;

class PlayErrorListener implements MediaPlayer.OnErrorListener {
    final ActivityVideoOnlineYanQi activity;

    PlayErrorListener (ActivityVideoOnlineYanQi activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }
}
