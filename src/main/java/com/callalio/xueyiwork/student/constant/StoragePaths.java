/*
 * Builds fixed storage folder paths once, at class load, by appending app folders to the external
 * storage root; the image, audio and message audio folders nest under the download folder.
 */
package com.callalio.xueyiwork.student.constant;

import android.os.Environment;

public final class StoragePaths {

  /**
   * Concatenating with an empty string turns the returned File into its path string.
   */
  public static final String externalDir = "" + Environment.getExternalStorageDirectory();

  public static final String downloadDir = externalDir + "/xueyi_workstudent/download/";
  public static final String imageDir = downloadDir + "img/";
  public static final String audioDir = downloadDir + "audio/";
  public static final String msgAudioDir = downloadDir + "msgAudio/";
  /**
   * This folder sits one level inside videoDir.
   */
  public static final String videoPathDir = externalDir + "/xueyi_workstudent/video_path/6/";
  public static final String videoDir = externalDir + "/xueyi_workstudent/video_path/";
  public static final String paperDir = externalDir + "/xueyi_workstudent/paper_path/";

}
