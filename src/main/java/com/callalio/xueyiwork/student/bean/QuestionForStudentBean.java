/*
 * Pairs a student's answer with the stored answer for one question, along with the question id,
 * display order, type id and number.
 */
package com.callalio.xueyiwork.student.bean;

public class QuestionForStudentBean {

	private int questionId;
	private int orderNumber;
	/**
	 * Both answers are Strings with no normalization here, so an equals comparison is case- and
	 * whitespace-sensitive. Either may be null when unset.
	 */
	private String studentAnswer;
	private String quesAnswer;
	private int quesTypeId;
	/**
	 * quesNumber and orderNumber are separate ints that both stay 0 until set.
	 */
	private int quesNumber;

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(final int questionId) {
		this.questionId = questionId;
	}

	public int getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(final int orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getStudentAnswer() {
		return studentAnswer;
	}

	public void setStudentAnswer(final String studentAnswer) {
		this.studentAnswer = studentAnswer;
	}

	public String getQuesAnswer() {
		return quesAnswer;
	}

	public void setQuesAnswer(final String quesAnswer) {
		this.quesAnswer = quesAnswer;
	}

	public int getQuesTypeId() {
		return quesTypeId;
	}

	public void setQuesTypeId(final int quesTypeId) {
		this.quesTypeId = quesTypeId;
	}

	public int getQuesNumber() {
		return quesNumber;
	}

	public void setQuesNumber(final int quesNumber) {
		this.quesNumber = quesNumber;
	}

}
