/*
 * Holds a homework's id, name and question count as plain fields. quesNumber is an int that stays
 * 0 until set, so 0 also means unset.
 */
package com.callalio.xueyiwork.student.bean;

public class TRHomeworkBean {
	private int trHomeworkId;
	private String trHomeworkName;
	private int quesNumber;

	public int getTrHomeworkId() {
		return trHomeworkId;
	}

	public void setTrHomeworkId(final int trHomeworkId) {
		this.trHomeworkId = trHomeworkId;
	}

	public String getTrHomeworkName() {
		return trHomeworkName;
	}

	public void setTrHomeworkName(final String trHomeworkName) {
		this.trHomeworkName = trHomeworkName;
	}

	public int getQuesNumber() {
		return quesNumber;
	}

	public void setQuesNumber(final int quesNumber) {
		this.quesNumber = quesNumber;
	}

}
