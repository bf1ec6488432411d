/*
 * Serializable container for a list of QuesRandomBean items, together with how many answer-card
 * cells fit in one row and the gsjxStuNumberLength value. Serialization succeeds only if the list
 * and its elements are serializable.
 */
package com.callalio.xueyiwork.student.bean;

import java.io.Serializable;
import java.util.List;

public class BigHomeworkBean implements Serializable{
	
	private List<QuesRandomBean> bigHomeworkList;

	/**答案卡规定一排放多少个格子*/
	private int answerCardRowCount;
	/**
	 * Like answerCardRowCount, this is 0 until its setter is called.
	 */
	private int gsjxStuNumberLength;
	
	public int getAnswerCardRowCount() {
		return answerCardRowCount;
	}

	public void setAnswerCardRowCount(int answerCardRowCount) {
		this.answerCardRowCount = answerCardRowCount;
	}

	public List<QuesRandomBean> getBigHomeworkList() {
		return bigHomeworkList;
	}

	public void setBigHomeworkList(List<QuesRandomBean> bigHomeworkList) {
		this.bigHomeworkList = bigHomeworkList;
	}
	public int getGsjxStuNumberLength() {
		return gsjxStuNumberLength;
	}

	public void setGsjxStuNumberLength(int gsjxStuNumberLength) {
		this.gsjxStuNumberLength = gsjxStuNumberLength;
	}
}
