/*
 * Continue-on-cellular choice for a listening dialog. It sets allowCellular, downloads the given
 * track to a .temp file, shows the pause image on the button and starts playback from the track's
 * remote path.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.DialogInterface;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.FileDownloader;
import com.callalio.xueyiwork.student.bean.ListeningBean;

class ListeningDownloadDialogListener implements DialogInterface.OnClickListener {
  final ListeningBean bean;
  final ListeningActivity activity;

  ListeningDownloadDialogListener(ListeningActivity activity, ListeningBean bean) {
    this.activity = activity;
    this.bean = bean;
  }

  public void onClick(DialogInterface dialog, int which) {
    this.activity.allowCellular = true;
    this.activity.downloader = new FileDownloader(1, this.bean.getListeningPath(), this.activity.audioDir, this.activity.audioName + ".temp");
    this.activity.downloader.setListener(this.activity.downloadListener);
    this.activity.downloader.start(false);
    this.activity.playPath = this.bean.getListeningPath();
    this.activity.playPauseButton.setBackgroundResource(R.drawable.btn_pause_bg);
    // currentIndex is reset to 0 whichever bean was passed in, so the next completion advances to
    // index 1.
    this.activity.currentIndex = 0;
    this.activity.startPlayback();
  }
}
