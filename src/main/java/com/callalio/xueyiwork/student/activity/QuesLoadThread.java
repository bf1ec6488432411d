/*
 * Loads the homework's questions from the server on a worker thread and hands them to the activity
 * through activity.quesList and handler messages. When started with onlyLoad, it only sends
 * message 3. After a successful parse, saved local answers can be merged in,
 * activity.attachOptionalBeans runs and message 1 is sent. For fromWhich 0 a PostLoadThread is
 * then started. A null list sends 17 instead.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Message;

import com.callalio.xueyiwork.student.bean.QuesDetail;
import com.callalio.xueyiwork.student.bean.StudentAnswer;
import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.constant.FeatureFlags;
import com.callalio.xueyiwork.student.database.DatabaseHelper;
import com.callalio.xueyiwork.student.net.HttpApiClient;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * 习题加载线程
 */
class QuesLoadThread extends Thread {
    /**
     * @param onlyLoad 为 true 时只通知界面，不加载习题
     */
    public QuesLoadThread(NewExerciseBookFragAty newExerciseBookFragAty, boolean onlyLoad, int fromType) {
        activity = newExerciseBookFragAty;
        this.loadingOnly = onlyLoad;
    }

    final NewExerciseBookFragAty activity;

    @Override
    public void run() {
        super.run();
        if (loadingOnly) {
            Message message = new Message();
            message.what = 3;
            activity.handler.sendMessage(message);
        } else {
            loadQuestions();
        }
    }

    private void loadQuestions() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("homeworkid", String.valueOf(activity.homework.getHomeworkId()));

        InputStream remoteQuesStream = new HttpApiClient(
                activity).openGetStream(
                ApiUrls.homeWorkQuestionUrl,
                paramsMap);
        activity.quesList = activity.parseQuesList(remoteQuesStream);
        if (activity.quesList != null) {
            // Local answers are merged only when FeatureFlags.enabled is on and fromWhich is 0.
            // Each saved StudentAnswer for this student and assignment sets the done answer of the
            // first question whose id, as a string, equals its quesId.
            if (FeatureFlags.enabled) {
                if (activity.fromWhich == 0) {
                    DatabaseHelper databaseHelper = DatabaseHelper
                            .getInstance(activity.context);
                    List<StudentAnswer> currentHomeworkAnswers = databaseHelper
                            .getStudentAnswers(activity.studentId,
                                    activity.homework.getHomeworkassignid());
                    if (currentHomeworkAnswers != null && currentHomeworkAnswers.size() > 0) {
                        for (StudentAnswer studentAnswer : currentHomeworkAnswers) {
                            for (QuesDetail quesDetail : activity.quesList) {
                                if (String.valueOf(quesDetail.getId()).equals(
                                        studentAnswer.getQuesId())) {
                                    quesDetail
                                            .setQuesDoneAnswer(studentAnswer
                                                    .getQuesAnswer());
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // quesList, including merged answers, is complete before message 1 tells the UI to
            // render it.
            activity.attachOptionalBeans();
            Message.obtain(activity.handler, 1).sendToTarget();
            // PostLoadThread starts only after message 1 has been queued.
            if (activity.fromWhich == 0) {
                PostLoadThread timerThread = new PostLoadThread(
                        activity);
                timerThread.start();
            }
        } else {
            Message.obtain(activity.handler, 17).sendToTarget();
        }
    }

    /**
     * Field initializers run before the constructor body, so this false does not overwrite the
     * value passed to the constructor.
     */
    private boolean loadingOnly = false;
}
