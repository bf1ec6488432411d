/*
 * Plain String holder for a bank id, class id and name, homework id, student number and an answers
 * string, with one getter and setter per field.
 */
package com.callalio.xueyiwork.student.bean;

public class ScanAnswer {
	/**
	 * Fields start with capitals, so a mapper that matches by field name looks for keys such as
	 * BankId, while the accessors use the usual getBankId form.
	 */
	private String BankId;
	private String ClassId;
	private String ClassName;
	private String HomeworkId;
	private String StudentNumber;
	/**
	 * Answers is a single String, so any set of several answers must be packed into it and
	 * unpacked from it by the caller.
	 */
	private String Answers;

	public String getBankId() {
		return BankId;
	}

	public void setBankId(final String bankId) {
		BankId = bankId;
	}


	public String getClassId() {
		return ClassId;
	}

	public void setClassId(final String classId) {
		ClassId = classId;
	}


	public String getClassName() {
		return ClassName;
	}

	public void setClassName(final String className) {
		ClassName = className;
	}

	public String getHomeworkId() {
		return HomeworkId;
	}

	public void setHomeworkId(final String homeworkId) {
		HomeworkId = homeworkId;
	}

	public String getStudentNumber() {
		return StudentNumber;
	}

	public void setStudentNumber(final String studentNumber) {
		StudentNumber = studentNumber;
	}

	public String getAnswers() {
		return Answers;
	}

	public void setAnswers(final String answers) {
		Answers = answers;
	}
}
