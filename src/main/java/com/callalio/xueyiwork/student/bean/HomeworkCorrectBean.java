/*
 * Holds one homework that was scanned and graded: its id, the grade and chapter it belongs to, and
 * its questions as QuesRandomBean objects. The class is Serializable, and Java serialization of an
 * instance then also needs every element of the question list to be serializable, which
 * QuesRandomBean declares.
 */
package com.callalio.xueyiwork.student.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 扫描批改的作业
 */
public class HomeworkCorrectBean implements Serializable {
	/**
	 * There is only a setter, so the id can be written but is never read back through this class.
	 */
	private int homeworkId;
	/**
	 * gradeId and chapterId are boxed, so they stay null until set, and unboxing them into an int
	 * before then throws a NullPointerException.
	 */
	private Integer gradeId;
	private String gradeName;
	private Integer chapterId;
	private String chapterName;
	/**
	 * Null until setQuestionBeanList is called. The list passed in is stored as is, so later
	 * changes to it show through the getter.
	 */
	private List<QuesRandomBean> questionBeanList;

	public void setHomeworkId(int homeworkId) {
		this.homeworkId = homeworkId;
	}

	public Integer getGradeId() {
		return gradeId;
	}

	public void setGradeId(Integer gradeId) {
		this.gradeId = gradeId;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public Integer getChapterId() {
		return chapterId;
	}

	public void setChapterId(Integer chapterId) {
		this.chapterId = chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public List<QuesRandomBean> getQuestionBeanList() {
		return questionBeanList;
	}

	public void setQuestionBeanList(List<QuesRandomBean> questionBeanList) {
		this.questionBeanList = questionBeanList;
	}
}
