/*
 * Holds one answer to one question in an assigned homework, keyed by question id, assigned
 * homework id and student id, all as Strings.
 */
package com.callalio.xueyiwork.student.bean;

public class StudentAnswer {
	private String quesId;
	private String quesAnswer;
	private String assignHomeworkId;
	private String studentId;

	public String getQuesId() {
		return quesId;
	}

	public void setQuesId(final String quesId) {
		this.quesId = quesId;
	}

	public String getQuesAnswer() {
		return quesAnswer;
	}

	public void setQuesAnswer(final String quesAnswer) {
		// Stored as given, with no trimming or format check. An unset answer is null.
		this.quesAnswer = quesAnswer;
	}

	public String getAssignHomeworkId() {
		return assignHomeworkId;
	}

	public void setAssignHomeworkId(final String assignHomeworkId) {
		this.assignHomeworkId = assignHomeworkId;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(final String studentId) {
		this.studentId = studentId;
	}

}
