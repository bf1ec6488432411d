/*
 * Continue-on-cellular choice that plays a chosen track. It sets allowCellular so later track
 * changes skip the Wi-Fi warning. It then downloads the track to a .temp file, plays it from its
 * remote path, shows the pause image and labels the track with the list size and its row number.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.DialogInterface;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.FileDownloader;
import com.callalio.xueyiwork.student.bean.ListeningBean;

class ListeningPlayDialogListener implements DialogInterface.OnClickListener {
  final ListeningBean bean;
  final ListeningActivity activity;

  ListeningPlayDialogListener(ListeningActivity activity, ListeningBean bean) {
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
    this.activity.audioInfoText.setText(this.activity.getString(R.string.current_playing_video, new Object[]{Integer.valueOf(this.activity.listeningList.size()), Integer.valueOf(this.bean.getRowNum())}));
    this.activity.startPlayback();
  }
}
