/*
 * Negative button of the cellular warning shown when advancing to a track in the middle of the
 * list. It sets allowCellular so later track changes skip the warning. It then downloads the given
 * track to a .temp file, points playback at the remote path, labels the track by its row number
 * and starts playing.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.DialogInterface;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.FileDownloader;
import com.callalio.xueyiwork.student.bean.ListeningBean;

class ListeningContinueNoWifiListener implements DialogInterface.OnClickListener {
  final ListeningBean bean;
  final ListeningCompletionListener outer;

  ListeningContinueNoWifiListener(ListeningCompletionListener outer, ListeningBean bean) {
    this.outer = outer;
    this.bean = bean;
  }

  public void onClick(DialogInterface dialog, int which) {
    this.outer.activity.allowCellular = true;
    this.outer.activity.downloader = new FileDownloader(1, this.bean.getListeningPath(), this.outer.activity.audioDir, this.outer.activity.audioName + ".temp");
    this.outer.activity.downloader.setListener(this.outer.activity.downloadListener);
    this.outer.activity.downloader.start(false);
    this.outer.activity.playPath = this.bean.getListeningPath();
    this.outer.activity.audioInfoText.setText(this.outer.activity.getString(R.string.current_playing_video, new Object[]{Integer.valueOf(this.outer.activity.listeningList.size()), Integer.valueOf(this.bean.getRowNum())}));
    this.outer.activity.startPlayback();
  }
}
