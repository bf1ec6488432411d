/*
 * Carries the body of a successful question-detail reply: chapter and grade ids with their names,
 * the homework id, the question count and total points as text, and the list of top-level
 * questions. QuesDetail1 holds one instance, and each listed QuesEntity may in turn hold
 * sub-questions.
 */
package com.callalio.xueyiwork.student.bean;

import java.util.List;

public class QuesDetail1$SuccessResponseEntity {
	private int chapterid;

	public void setChapterid(final int chapterid) {
		this.chapterid = chapterid;
	}

	public int getChapterid() {
		return this.chapterid;
	}

	private String chaptername;

	public void setChaptername(final String chaptername) {
		this.chaptername = chaptername;
	}

	public String getChaptername() {
		return this.chaptername;
	}

	private int gradeid;

	public void setGradeid(final int gradeid) {
		this.gradeid = gradeid;
	}

	public int getGradeid() {
		return this.gradeid;
	}

	private String gradename;

	public void setGradename(final String gradename) {
		this.gradename = gradename;
	}

	public String getGradename() {
		return this.gradename;
	}

	private int homeworkid;

	public void setHomeworkid(final int homeworkid) {
		this.homeworkid = homeworkid;
	}

	public int getHomeworkid() {
		return this.homeworkid;
	}

	/**
	 * quescount and totalpoint are Strings, so arithmetic needs parsing first. For example,
	 * Integer.parseInt("20") gives 20, while a null or non-numeric value throws.
	 */
	private String quescount;

	public void setQuescount(final String quescount) {
		this.quescount = quescount;
	}

	public String getQuescount() {
		return this.quescount;
	}

	private String totalpoint;

	public void setTotalpoint(final String totalpoint) {
		this.totalpoint = totalpoint;
	}

	public String getTotalpoint() {
		return this.totalpoint;
	}

	/**
	 * The list keeps the order of the JSON array. The getter returns this same list, so changes
	 * made through it are seen by every holder.
	 */
	private List<QuesDetail1$SuccessResponseEntity$QuesEntity> ques;

	public void setQues(final List<QuesDetail1$SuccessResponseEntity$QuesEntity> ques) {
		this.ques = ques;
	}

	public List<QuesDetail1$SuccessResponseEntity$QuesEntity> getQues() {
		return this.ques;
	}
}
