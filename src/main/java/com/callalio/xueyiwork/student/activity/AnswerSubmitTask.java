/*
 * Grades every question of the current homework on the worker thread, then submits the whole
 * homework in one form post and reports the outcome to the activity's handler. Request parameters
 * come from PrefsUtil, UserSession and activity.homework. The per-question results are folded into
 * a single "answers" string. Grading writes back into each QuesDetail (answer key, done answer and
 * score), so activity.quesList is changed in place before it is serialized. After
 * activity.parseOperationResult reads the server reply, message 4 or 5 goes to activity.handler.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Message;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.bean.QuesDetail;
import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.OptionBuilder;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.TextHelper;
import com.callalio.xueyiwork.student.api.UserSession;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 提交作业线程
 */
class AnswerSubmitTask implements Runnable {
    /**
     * Activity whose homework, quesList, offset, handler and string resources supply all input and
     * receive the result.
     */
    final NewExerciseBookFragAty activity;

    AnswerSubmitTask(NewExerciseBookFragAty newExerciseBookFragAty) {
        activity = newExerciseBookFragAty;
    }

    @Override
    public void run() {
        // 1. 准备参数

        Map paramsMap = new HashMap<>();
        // 1.1 客户端
        paramsMap.put("userid", "0");
        // bankid and classid come from saved preferences. The int bank id is concatenated with ""
        // to turn it into a string.
        paramsMap.put("bankid",
                "" + PrefsUtil
                        .getInt("xueyistudent_BANKIDChoice"));
        paramsMap.put("classid",
                PrefsUtil
                        .getString("xueyistudent_ClassId"));
        // Grade name and class name are joined with no separator and URL-encoded with URLEncoder's
        // single-argument form before going into the form.
        paramsMap
                .put("classname",
                        URLEncoder
                                .encode(PrefsUtil
                                        .getString("xueyistudent_GradeName")
                                        + PrefsUtil
                                        .getString("xueyistudent_ClassName")));
        // 1.2 作业
        paramsMap.put("homeworkid", "" + activity.homework.getHomeworkId());
        paramsMap.put("homeworkassignid", activity.homework.getHomeworkassignid());
        // 1.3 学生
        paramsMap.put("studentid", UserSession.getStudentId());
        // Integer division drops the remainder, so an offset of 150 sends "2" and 59 sends "0".
        paramsMap.put("minutes", "" + (activity.offset/60));
        // 1.4 答案
        Map<String, String> multipart = new HashMap<String, String>();
        StringBuffer resultsStr = new StringBuffer();
        for (QuesDetail quesDetail : activity.quesList) {

            // Single-choice types are matched after trimming the type name. The normalized key is
            // passed through sortChars and compared with the done answer as stored, which gives 1
            // point or 0.
            if (quesDetail.getQuesTypeName().trim().equals(
                    activity.getString(R.string.xuanzeti))
                    || quesDetail.getQuesTypeName().trim().equals(
                    activity.getString(R.string.danxuanti))
                    ||quesDetail.getQuesTypeName().trim().equals(
                    activity.getString(R.string.danxiangxuanze))) { // 单选题

                // 标准化答案
                String quesAnswer = TextHelper
                        .normalizeAnswer(quesDetail.getQuesAnswer());
                // The normalized key is written back, so the serialized record and later readers
                // see the same form.
                quesDetail.setQuesAnswer(quesAnswer);
                Logger.logError("quesAnswer", quesAnswer);
                if (TextHelper.sortChars(quesAnswer).equals(
                        quesDetail.getQuesDoneAnswer())) {
                    quesDetail.setScore(1);
                } else {
                    quesDetail.setScore(0);
                }
            } else if (quesDetail.getQuesTypeName().equals(
                    activity.getString(R.string.duoxuanti))
                    || quesDetail.getQuesTypeName().equals(
                    activity.getString(R.string.shuangxuanti))
                    || quesDetail.getQuesTypeName().equals(
                    activity.getString(R.string.budingxiangxuanze))) { // 多选题
                // 标准化答案
                String quesAnswer = TextHelper
                        .normalizeAnswer(quesDetail.getQuesAnswer());
                quesDetail.setQuesAnswer(quesAnswer);
                Logger.logError("quesAnswer", quesAnswer);
                // Multiple-choice types are compared without trimming the type name. An exact
                // match gives 2 points, for example key "AC" and response "CA" when sortChars maps
                // both to the same string. A score of 1 is given when TextHelper.containsAllChars
                // accepts the sorted key (first argument) and the sorted response (second);
                // otherwise the score is 0.
                if (TextHelper.sortChars(quesAnswer).equals(
                        TextHelper.sortChars(quesDetail.getQuesDoneAnswer()))) {
                    quesDetail.setScore(2);
                } else if (TextHelper.containsAllChars(
                        TextHelper.sortChars(quesAnswer),
                        TextHelper.sortChars(quesDetail.getQuesDoneAnswer()))) {
                    quesDetail.setScore(1);
                } else {
                    quesDetail.setScore(0);
                }
            } else {

                // Any other type is graded by matching the done answer against four rating
                // strings: R.string.you gives 3, liang 2, zhong 1 and cha 0. A response that
                // matches none of them leaves the score as it was.
                if (quesDetail.getQuesDoneAnswer().equals(
                        activity.getString(R.string.you))) {
                    quesDetail.setScore(3);
                } else if (quesDetail.getQuesDoneAnswer().equals(
                        activity.getString(R.string.liang))) {
                    quesDetail.setScore(2);
                } else if (quesDetail.getQuesDoneAnswer().equals(
                        activity.getString(R.string.zhong))) {
                    quesDetail.setScore(1);
                } else if (quesDetail.getQuesDoneAnswer().equals(
                        activity.getString(R.string.cha))) {
                    quesDetail.setScore(0);
                }
            }
            // Non-choice questions, as judged by OptionBuilder.isChoiceType on the type id, send
            // an empty answer key.
            if (!OptionBuilder.isChoiceType(quesDetail
                    .getQuesTypeId())) {
                quesDetail.setQuesAnswer("");
            }
            /**
             * 如果 QuesDoneAnswer 为 null 则1.应置0分 2.QuesDoneAnswer置为""
             */
            if (quesDetail.getQuesDoneAnswer() == null
                    || quesDetail.getQuesDoneAnswer().equals("")) {
                // This runs after grading, so it overrides whatever score the branches above set.
                quesDetail.setQuesDoneAnswer("");
                quesDetail.setScore(0);
            }
            // results下的子answer参数
            resultsStr.append(quesDetail.getId() + "_");
            resultsStr.append(quesDetail.getParentId() + "_");
            resultsStr.append(quesDetail.getQuesTypeId() + "_");
            resultsStr
                    .append(TextHelper.normalizeAnswer(quesDetail
                            .getQuesAnswer()) + "_");
            resultsStr.append(quesDetail.getQuesDoneAnswer() + "_");
            resultsStr.append(activity.homework.getGradeid() + "_");
            resultsStr.append(activity.homework.getGradename() + "_");
            resultsStr.append(activity.homework.getChapterid() + "_");
            // "&nbsp;" is stripped from the chapter and category names before they are joined.
            resultsStr.append(activity.homework.getChaptername()
                    .replace("&nbsp;", "")
                    + "_");
            resultsStr.append(quesDetail.getCategoryid() + "_");
            resultsStr
                    .append(quesDetail.getCategoryname().replace("&nbsp;", "")
                            + "_");
            resultsStr.append(quesDetail.getScore() + "_");
            resultsStr.append("0");

            // 每个results下子answer间用"^"分隔
            resultsStr.append("^");
        }
        String sbStr = resultsStr.toString();
        // Drops the final "^", so two questions give "r1^r2^" and then "r1^r2". This needs at
        // least one question in quesList; with none, the builder is empty.
        multipart.put("answers", sbStr.substring(0, sbStr.length() - 1));

        // 2. 发起HTTP请求
        HttpApiClient api = new HttpApiClient(activity);
        InputStream resultStream = api.postForm(ApiUrls.submitAnswer20150921Url, paramsMap,
                multipart);
        try {
            Message msg = Message.obtain();
            // Sends message 4 when parseOperationResult returns true and 5 otherwise. Only an
            // IllegalStateException from parsing or sending is caught here, and in that case no
            // message is sent.
            msg.what = activity.parseOperationResult(resultStream) ? 4 : 5;
            activity.handler.sendMessage(msg);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
