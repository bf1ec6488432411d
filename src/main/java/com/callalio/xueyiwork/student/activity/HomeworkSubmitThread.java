/*
 * Background thread that deletes the current student's locally stored answers for the activity's
 * homework assignment through DatabaseHelper. homework must be non-null when it runs.
 */
package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.database.DatabaseHelper;

class HomeworkSubmitThread extends Thread {
    final NewExerciseBookFragAty activity;

    HomeworkSubmitThread(NewExerciseBookFragAty myFragAty) {
        super();
        this.activity = myFragAty;
    }

    @Override
    public void run() {
        super.run();
        DatabaseHelper helper = DatabaseHelper.getInstance(activity.context);
        helper.deleteStudentAnswers(activity.studentId, activity.homework.getHomeworkassignid());
    }
}
