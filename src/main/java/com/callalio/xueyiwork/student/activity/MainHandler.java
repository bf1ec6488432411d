/*
 * Maps status codes from the main screen's background checks onto screen actions. Codes 12 and 13
 * refresh the exercise page, 14 and 16 show a long toast followed by the missing-id dialog, and 15
 * opens the bind dialog.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ToastUtil;

class MainHandler extends Handler {
  final MainFragAty activity;

  MainHandler(MainFragAty activity) {
    this.activity = activity;
  }

  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 12:
        // resetSubjectChoice runs only while the fragment is attached, the same as for code 13.
        if (activity.exerciseFragment.isAdded()) {
          activity.exerciseFragment.resetSubjectChoice();
        }
        Intent intent = activity.getIntent();
        String from = intent.getStringExtra("from");
        // The message screen opens only when the launching intent's extra "from" equals "message".
        // A missing extra skips it.
        if (from != null && from.equals("message")) {
          Intent messageIntent = new Intent(activity, MyMessageActivity.class);
          activity.startActivity(messageIntent);
        }
        break;
      case 14:
        ToastUtil.showToast(activity.context, activity.getString(R.string.not_get_student_info),
            Toast.LENGTH_LONG);
        activity.showNotGetStudentIdDialog();
        break;
      case 15:
        activity.showBindDialog();
        break;
      case 13:
        if (activity.exerciseFragment.isAdded()) {
          activity.exerciseFragment.resetSubjectChoice();
        }
        activity.onStudentStatusReady();
        break;
      case 16:
        ToastUtil.showToast(activity.context, activity.getString(R.string.not_get_temp_student_id),
            Toast.LENGTH_LONG);
        activity.showNotGetStudentIdDialog();
        break;
    }
  }
}
