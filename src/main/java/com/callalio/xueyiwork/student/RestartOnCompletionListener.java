/*
 * When playback completes, it rewinds the player to position zero so the sound plays again from
 * the beginning on the next start.
 */
package com.callalio.xueyiwork.student;

import android.media.MediaPlayer;

class RestartOnCompletionListener implements
		MediaPlayer.OnCompletionListener {

	final CameraPreviewTestActivity activity;

	RestartOnCompletionListener(CameraPreviewTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		mediaplayer.seekTo(0);
	}
}
