package com.callalio.xueyiwork.student.famouspaper;

import android.content.Context;

import com.callalio.xueyiwork.student.api.Logger;

/** 判断选择，填空题，判断选择题选项的对错 */
public class AnswerJudge {
	
	/**
	 * Any exception, such as an out-of-range index or a null user answer, yields false.
	 */
	public static boolean judgeAnswerAt(Context context,int postion) {
		boolean rightAnswer = false;
		try{
		QuestionItem item = ActivityStack.questions.get(postion);
		 rightAnswer = judgeAnswer(item);
		}catch(Exception e){
			e.printStackTrace();
		}
		return rightAnswer;
	}
	
	/**
	 * 将用户提交的答案与正确答案比较，并设置该道题目是否做正确了标志位 并返回是否正确的标志位
	 * 
	 * @param item
	 *            当前题目
	 * **/
	public static boolean judgeAnswer(QuestionItem item) {
		// getUserAnswer holds the user's answer and getAnswer the correct one. Scores: 1 right, -1
		// wrong, 0 when there is no user answer.
		boolean rightAnswer = true;
		// 重新判断是否正确的前提必须有用户答案 如果没有用户答案则分数为0
		if (item.getUserAnswer()!=null&& !item.getUserAnswer().equals("")) {
			// 获取题型 用于判断存在多个正确答案的是哪种类型
			String quesType = item.getTypeName();
			// 获取用户的答案
			String userAnswer = item.getUserAnswer();
			// 获取正确答案
			String correctAnswer = item.getAnswer();

			// 如果是判断题 答案要判断正确内容"对"或"错"
			if (QuestionOptionsViewManager.isJudgeType(quesType)) {
				// Synonyms count, e.g. user "对" with correct "√" scores 1. A user answer other
				// than "对" or "错" returns false without touching the score.
				if (userAnswer.equals("对")) {
					rightAnswer = correctAnswer.equals(userAnswer) || (correctAnswer.equals("正确")) || (correctAnswer.equals("√"))
							|| (correctAnswer.equals("对"));
					if (rightAnswer) {
						item.setScore(1);
					} else {
						item.setScore(-1);
						rightAnswer = false;
					}
				} else if ((userAnswer.equals("错"))) {// 错误选项
					rightAnswer = correctAnswer.equals(userAnswer) || (correctAnswer.equals("错误")) || (correctAnswer.equals("×"))
							|| (correctAnswer.equals("不对"));
					if (rightAnswer) {
						item.setScore(1);
					} else {
						item.setScore(-1);
						rightAnswer = false;
					}
				} else {
					rightAnswer = false;
				}
			} else if (QuestionOptionsViewManager.isShortSingleAnswer(quesType,item.getAnswer()) ||QuestionOptionsViewManager
					.isLongMultiAnswer(quesType,item.getAnswer())) {
				// 判断是否是 单选或者多选
				rightAnswer = correctAnswer.equals(userAnswer) || userAnswer.equals("Y");
				Logger.logVerbose("SetQuestionIsRight", "==-->answerRight:=" + correctAnswer + " answerContent:=" + userAnswer);
				if (rightAnswer) {
					item.setScore(1);
				} else {
					item.setScore(-1);
					rightAnswer = false;
				}
			} else if (userAnswer.equals("Y")) {
				item.setScore(0);
			} else {
				item.setScore(-1);
				rightAnswer = false;
			}
		} else {
			item.setScore(0);
			rightAnswer = false;
		}
		return rightAnswer;
	}
}
