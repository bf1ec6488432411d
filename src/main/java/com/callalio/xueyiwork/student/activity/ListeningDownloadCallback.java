/*
 * Download listener for listening audio; only the start and success events act, and the other
 * events are ignored.
 */
package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.api.DownloadListener;
import com.callalio.xueyiwork.student.api.Logger;

import java.io.File;

class ListeningDownloadCallback implements DownloadListener {
  final ListeningActivity activity;

  ListeningDownloadCallback(ListeningActivity activity) {
    this.activity = activity;
  }

  public void onPublish(int id, long size) {
  }

  // Strips the temporary extension once the download has finished
  public void onSuccess(int id, String fileName) {
    File file;
    // Recreates the audio directory if it is missing before the rename.
    if (!(new File(this.activity.audioDir)).exists()) {
      file = new File(this.activity.audioDir);
      file.mkdirs();
    }

    file = new File(this.activity.audioDir, fileName);
    // Cuts the name at its last dot, so track.mp3.temp becomes track.mp3, which is the name the
    // completion listener looks for in the audio directory.
    file.renameTo(new File(this.activity.audioDir, fileName.substring(0, fileName.lastIndexOf("."))));
  }

  public void onPause(int id) {
  }

  public void onGoon(int id, long size) {
  }

  public void onCancel(int id) {
  }

  public void onError(int id) {
  }

  public void onStart(int id, long size) {
    Logger.printOut("started");
  }
}
