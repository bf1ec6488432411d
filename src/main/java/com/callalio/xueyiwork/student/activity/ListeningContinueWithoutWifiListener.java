/*
 * Negative button of the cellular warning shown after the last track has finished. It sets
 * allowCellular, downloads the first track to a .temp file, points playPath at that track's remote
 * path and shows position 1. Unlike the mid-list variant it does not start playback, which matches
 * the end-of-list reset.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.DialogInterface;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.FileDownloader;

class ListeningContinueWithoutWifiListener implements DialogInterface.OnClickListener {
  final ListeningCompletionListener outer;

  ListeningContinueWithoutWifiListener(ListeningCompletionListener outer) {
    this.outer = outer;
  }

  public void onClick(DialogInterface dialog, int which) {
    this.outer.activity.allowCellular = true;
    this.outer.activity.downloader = new FileDownloader(1, this.outer.activity.listeningList.get(0).getListeningPath(), this.outer.activity.audioDir, this.outer.activity.audioName + ".temp");
    this.outer.activity.downloader.setListener(this.outer.activity.downloadListener);
    this.outer.activity.downloader.start(false);
    this.outer.activity.playPath = this.outer.activity.listeningList.get(0).getListeningPath();
    this.outer.activity.audioInfoText.setText(this.outer.activity.getString(R.string.current_playing_video, new Object[]{Integer.valueOf(this.outer.activity.listeningList.size()), Integer.valueOf(1)}));
  }
}
