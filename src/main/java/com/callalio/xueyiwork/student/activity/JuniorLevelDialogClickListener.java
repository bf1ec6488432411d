/*
 * Records the junior high school level when its dialog button is pressed, then closes the dialog.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.DialogInterface;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.PrefsUtil;

class JuniorLevelDialogClickListener implements android.content.DialogInterface.OnClickListener {
  final MainFragAty activity;

  JuniorLevelDialogClickListener(MainFragAty activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    // The stored value is localized resource text rather than a fixed code, so its wording follows
    // the device language.
    PrefsUtil.put("xueyistudent_LevelName", activity.getString(R.string.junior_high_school));
    dialog.dismiss();
  }
}
