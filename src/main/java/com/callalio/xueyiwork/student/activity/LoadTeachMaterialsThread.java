/*
 * Fetches the student's teaching materials on a worker thread and builds a display name for each
 * one. The results go into the activity's materialList and materialNames. Code 2 tells the handler
 * they are ready, and code 1 means none were found.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Message;

import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StudentXmlApi;

import java.util.ArrayList;

class LoadTeachMaterialsThread extends Thread {
  final ManualChooseActivity activity;

  LoadTeachMaterialsThread(ManualChooseActivity activity) {
    this.activity = activity;
  }

  public void run() {
    // The Student_Id preference is used here, not UserID.
    String studentId = PrefsUtil.get("xueyistudent_Student_Id");
    activity.materialList = (new StudentXmlApi(activity.context)).getTeachMaterials(studentId);

    if (activity.materialList == null || activity.materialList.size() == 0) {
      activity.handler.sendEmptyMessage(1);
      return;
    }

    activity.materialNames = new ArrayList<String>();

    for (int i = 0; i < activity.materialList.size(); i++) {
      String displayName = "";
      displayName = activity.materialList.get(i).getTeachMaterialName();
      String gradeName = activity.materialList.get(i).getGradeName();
      // Name and grade are joined by a space and then trimmed, so "Math" with an empty grade gives
      // "Math".
      displayName += " " + gradeName;
      activity.materialNames.add(displayName.trim());
    }

    Message msg = new Message();
    msg.what = 2;
    activity.handler.sendMessage(msg);
  }
}
