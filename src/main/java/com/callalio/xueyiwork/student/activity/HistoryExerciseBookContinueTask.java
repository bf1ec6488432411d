/*
 * Runs off the UI thread to fetch a random set of consolidation questions for the current
 * homework, leaving out questions already known to be wrong. It first saves the homework id, the
 * assignment id, the wrong category ids and the wrong question ids to preferences. It then posts
 * them to the consolidation URL and hands the response stream to the activity's XML parser. The
 * refresh handler gets message 14 when parsing succeeds and 15 otherwise.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Message;

import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.UserSession;
import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;

import java.io.InputStream;
import java.util.HashMap;

class HistoryExerciseBookContinueTask implements Runnable {
  final HistoryExerciseBookFragAty activity;

  HistoryExerciseBookContinueTask(HistoryExerciseBookFragAty activity) {
    this.activity = activity;
  }

  public void run() {
    // These values are written before the request, so they stay stored even when the request or
    // parsing fails.
    PrefsUtil.putPref("xueyistudent_continue_homework_id", this.activity.currentHomework.getHomeworkId() + "");
    PrefsUtil.putPref("xueyistudent_continue_homework_assign_id", this.activity.currentHomework.getHomeworkassignid() + "");
    PrefsUtil.putPref("xueyistudent_continue_category_ids", this.activity.wrongCategoryIds);
    PrefsUtil.putPref("xueyistudent_continue_except_ques_ids", this.activity.wrongQuesIds);
    HashMap params = new HashMap();
    params.put("studentid", UserSession.getStudentId());
    params.put("homeworkid", this.activity.currentHomework.getHomeworkId() + "");
    params.put("homeworkassignid", this.activity.currentHomework.getHomeworkassignid() + "");
    HashMap<String, String> formData = new HashMap<>();
    // The two id lists go in the form body, apart from the student and homework parameters.
    formData.put("categoryids", this.activity.wrongCategoryIds);
    formData.put("exceptquesids", this.activity.wrongQuesIds);
    InputStream stream = (new HttpApiClient(this.activity)).postForm(ApiUrls.quesRandomConsolidateUrl, params, formData);
    if (this.activity.parseQuestionListXml(stream)) {
      Message message = Message.obtain();
      message.what = 14;
      this.activity.refreshHandler.sendMessage(message);
    } else {
      Message message = Message.obtain();
      message.what = 15;
      this.activity.refreshHandler.sendMessage(message);
    }

  }
}
