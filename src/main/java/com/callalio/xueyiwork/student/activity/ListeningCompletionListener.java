/*
 * Advances the listening playlist when a track finishes. After the last track it resets the player
 * UI, rewinds to index 0 and sets up the first track without starting playback; otherwise it marks
 * the next track as playing and starts it. Each branch picks a source the same way. A file already
 * in the audio directory is played locally. Otherwise, on Wi-Fi or once cellular is allowed, the
 * track downloads to a .temp file while playPath points at its remote path. On cellular without
 * permission, a dialog offers settings or continuing.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.AlertDialog;
import android.media.MediaPlayer;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.FileDownloader;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.bean.ListeningBean;

import java.io.File;
import java.util.List;

class ListeningCompletionListener implements MediaPlayer.OnCompletionListener {
  final ListeningActivity activity;

  ListeningCompletionListener(ListeningActivity activity) {
    this.activity = activity;
  }

  public void onCompletion(MediaPlayer player) {
    this.activity.mediaPlayer.stop();
    // currentIndex is advanced before the bounds check, so reaching size() means the finished
    // track was the last one.
    ++this.activity.currentIndex;
    if (this.activity.currentIndex >= this.activity.listeningList.size()) {
      // Last track finished: reset the player and prepare the first track again
      this.activity.listeningList.get(this.activity.currentIndex - 1).setPlaying(false);
      this.activity.stopRequested = true;
      this.activity.progressSeekBar.setProgress(0);
      this.activity.currentTimeText.setText("00:00");
      this.activity.totalTimeText.setText("00:00");
      this.activity.audioNameText.setText("");
      this.activity.playPauseButton.setBackgroundResource(R.drawable.btn_play_voice_bg);
      this.activity.currentIndex = 0;
      this.activity.audioName = this.activity.listeningList.get(0).getListeningName();
      // Makes sure the audio directory exists before its contents are listed.
      if (!(new File(this.activity.audioDir)).exists()) {
        (new File(this.activity.audioDir)).mkdirs();
      }

      List audioFiles = this.activity.listAudioFiles();
      // A finished download matches because the download callback strips .temp from the name, so a
      // name.temp file still in progress does not count as local.
      if (audioFiles.contains(this.activity.audioName)) {
        this.activity.playPath = this.activity.audioDir + this.activity.audioName;
        // Only the label is set here, showing the list size and position 1; playback is not
        // started in this end-of-list branch.
        this.activity.audioInfoText.setText(this.activity.getString(R.string.current_playing_video, new Object[]{Integer.valueOf(this.activity.listeningList.size()), Integer.valueOf(1)}));
      } else if (!this.activity.allowCellular && !NetworkUtil.isWifiConnected(this.activity.context)) {
        (new AlertDialog.Builder(this.activity.context)).setTitle(this.activity.getString(R.string.warm_prompt)).setMessage(this.activity.getString(R.string.not_wifi_network)).setPositiveButton(this.activity.getString(R.string.set_network), new ListeningSettingsListener(this)).setNegativeButton(this.activity.getString(R.string.continue_without_wifi), new ListeningContinueWithoutWifiListener(this)).show();
      } else {
        // Uses the same id 1 and start(false) as the other download paths on this screen, saving
        // as the track name plus .temp.
        this.activity.downloader = new FileDownloader(1, this.activity.listeningList.get(0).getListeningPath(), this.activity.audioDir, this.activity.audioName + ".temp");
        this.activity.downloader.setListener(this.activity.downloadListener);
        this.activity.downloader.start(false);
        this.activity.playPath = this.activity.listeningList.get(0).getListeningPath();
        this.activity.audioInfoText.setText(this.activity.getString(R.string.current_playing_video, new Object[]{Integer.valueOf(this.activity.listeningList.size()), Integer.valueOf(1)}));
      }
    } else {
      this.activity.showLoading();
      ListeningBean bean = this.activity.listeningList.get(this.activity.currentIndex);

      int i;
      // All flags are cleared first so that only the next track is marked as playing.
      for(i = 0; i < this.activity.listeningList.size(); ++i) {
        this.activity.listeningList.get(i).setPlaying(false);
      }

      bean.setPlaying(true);
      this.activity.audioName = bean.getListeningName();
      if (!(new File(this.activity.audioDir)).exists()) {
        (new File(this.activity.audioDir)).mkdirs();
      }

      List audioFiles = this.activity.listAudioFiles();
      if (audioFiles.contains(this.activity.audioName)) {
        this.activity.playPath = this.activity.audioDir + this.activity.audioName;
        // The position shown comes from the bean's row number, not from currentIndex.
        this.activity.audioInfoText.setText(this.activity.getString(R.string.current_playing_video, new Object[]{Integer.valueOf(this.activity.listeningList.size()), Integer.valueOf(bean.getRowNum())}));
        this.activity.startPlayback();
      } else if (!this.activity.allowCellular && !NetworkUtil.isWifiConnected(this.activity.context)) {
        (new AlertDialog.Builder(this.activity.context)).setTitle(this.activity.getString(R.string.warm_prompt)).setMessage(this.activity.getString(R.string.not_wifi_network)).setPositiveButton(this.activity.getString(R.string.set_network), new ListeningWifiSettingsListener(this)).setNegativeButton(this.activity.getString(R.string.continue_without_wifi), new ListeningContinueNoWifiListener(this, bean)).show();
      } else {
        this.activity.downloader = new FileDownloader(1, bean.getListeningPath(), this.activity.audioDir, this.activity.audioName + ".temp");
        this.activity.downloader.setListener(this.activity.downloadListener);
        this.activity.downloader.start(false);
        this.activity.playPath = bean.getListeningPath();
        this.activity.audioInfoText.setText(this.activity.getString(R.string.current_playing_video, new Object[]{Integer.valueOf(this.activity.listeningList.size()), Integer.valueOf(bean.getRowNum())}));
        // Playback starts at once from the remote path while the download continues in parallel.
        this.activity.startPlayback();
      }
    }

  }
}
