/*
 * Plain holder for one question type: id, name, a selection-type flag, an order index and a
 * per-question point value, all kept as Strings.
 */
package com.callalio.xueyiwork.student.bean;

public class QuesType {
	private String id;
	private String quesTypeName;
	/**
	 * isselecttype and orderindex are text. Sorting by orderindex therefore compares strings, so
	 * "10" sorts before "9" unless the values are parsed to numbers first.
	 */
	private String isselecttype;
	private String orderindex;
	private String homeworkquespoint;

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public String getQuesTypeName() {
		return quesTypeName;
	}

	public void setQuesTypeName(final String quesTypeName) {
		this.quesTypeName = quesTypeName;
	}

	public String getIsselecttype() {
		return isselecttype;
	}

	public void setIsselecttype(final String isselecttype) {
		this.isselecttype = isselecttype;
	}

	public String getOrderindex() {
		return orderindex;
	}

	public void setOrderindex(final String orderindex) {
		this.orderindex = orderindex;
	}

	public String getHomeworkquespoint() {
		return homeworkquespoint;
	}

	public void setHomeworkquespoint(final String homeworkquespoint) {
		this.homeworkquespoint = homeworkquespoint;
	}
}
