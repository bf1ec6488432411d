/*
 * Describes one question bank, that is one subject: its id, name, ordering and flags, plus four
 * "include" values kept as raw Strings. Only some fields have getters; eductional, isClose,
 * orderIndex, subject and two of the include values can be set but not read back here.
 */
package com.callalio.xueyiwork.student.bean;

/**
 * 题库(学科)
 */
public class QuesBankBean {
	/**
	 * id and quesBank are the readable pair that identify the bank and give its display name.
	 */
	private int id;
	private String quesBank;
	/**
	 * eductional, isClose, orderIndex and subject are plain ints set from outside; their meaning
	 * is not checked or used in this class.
	 */
	private int eductional;
	private int isClose;
	private int orderIndex;
	private int subject;
	/**
	 * The include values are kept as unparsed Strings, so any structure inside them has to be
	 * parsed by the code that reads them.
	 */
	private String includePaperType;
	private String includeQuesAblityLevel;
	private String includeQuesCategoryTree;
	private String includeQuesType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getQuesBank() {
		return quesBank;
	}

	public void setQuesBank(String quesBank) {
		this.quesBank = quesBank;
	}

	public void setEductional(int eductional) {
		this.eductional = eductional;
	}

	public void setIsClose(int isClose) {
		this.isClose = isClose;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}

	public void setSubject(int subject) {
		this.subject = subject;
	}

	public String getIncludePaperType() {
		return includePaperType;
	}

	public void setIncludePaperType(String includePaperType) {
		this.includePaperType = includePaperType;
	}

	public void setIncludeQuesAblityLevel(String includeQuesAblityLevel) {
		this.includeQuesAblityLevel = includeQuesAblityLevel;
	}

	public void setIncludeQuesCategoryTree(String includeQuesCategoryTree) {
		this.includeQuesCategoryTree = includeQuesCategoryTree;
	}

	public String getIncludeQuesType() {
		return includeQuesType;
	}

	public void setIncludeQuesType(String includeQuesType) {
		this.includeQuesType = includeQuesType;
	}
}
