/*
 * Holds one question used in random paper building and in scanned grading. It carries numeric ids,
 * the body, the answer and the options, and the knowledge location given by teaching material,
 * grade, chapter, node and category. It also has a checked flag for selection. Big questions keep
 * sub-questions in childQuesList, and children link back through parentId and parentQuesBody.
 * Serializable, so a whole question tree can be serialized along with HomeworkCorrectBean.
 */
package com.callalio.xueyiwork.student.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 随机组卷/扫描批改的题目
 */
public class QuesRandomBean implements Serializable {
	private int id;
	private int bankId;
	/**
	 * The type id is an int here but a String in QuesDetail, so moving questions between the two
	 * needs a conversion.
	 */
	private int quesTypeId;
	private String quesType;
	/**
	 * An int question number, 0 until set.
	 */
	private int quesNumber;
	private String quesBody;
	private String quesAnswer;
	/**
	 * quesParse, the options A to G and parentQuesBody have setters but no getters, so they can be
	 * stored but not read back through this class.
	 */
	private String quesParse;
	private String optionA;
	private String optionB;
	private String optionC;
	private String optionD;
	private String optionE;
	private String optionF;
	private String optionG;
	private int teachMaterialId;
	private int gradeId;
	private int chapterId;
	/**
	 * nodeId and trCategoryId are boxed and may stay null, unlike the int ids around them, which
	 * default to 0.
	 */
	private Integer nodeId;
	private String categoryName;
	/**
	 * categoryId is a plain int, so 0 stands for both "unset" and a category whose id is 0.
	 */
	private int categoryId;
	private Integer trCategoryId;
	/**
	 * An int point value; QuesDetail keeps the same value as text.
	 */
	private int point;
	/**
	 * When true, the question's content sits in childQuesList, which is null until set.
	 */
	private boolean bigQues;
	private List<QuesRandomBean> childQuesList;
	private int parentId;
	private String parentQuesBody;
	/**
	 * Selection state, false by default; it is set through setIsChecked and read through
	 * isChecked.
	 */
	private boolean isChecked;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBankId() {
		return bankId;
	}

	public void setBankId(int bankId) {
		this.bankId = bankId;
	}

	public int getQuesTypeId() {
		return quesTypeId;
	}

	public void setQuesTypeId(int quesTypeId) {
		this.quesTypeId = quesTypeId;
	}

	public String getQuesType() {
		return quesType;
	}

	public void setQuesType(String quesType) {
		this.quesType = quesType;
	}

	public int getQuesNumber() {
		return quesNumber;
	}

	public void setQuesNumber(int quesNumber) {
		this.quesNumber = quesNumber;
	}

	public String getQuesBody() {
		return quesBody;
	}

	public void setQuesBody(String quesBody) {
		this.quesBody = quesBody;
	}

	public String getQuesAnswer() {
		return quesAnswer;
	}

	public void setQuesAnswer(String quesAnswer) {
		this.quesAnswer = quesAnswer;
	}

	public void setQuesParse(String quesParse) {
		this.quesParse = quesParse;
	}

	public void setOptionA(String optionA) {
		this.optionA = optionA;
	}

	public void setOptionB(String optionB) {
		this.optionB = optionB;
	}

	public void setOptionC(String optionC) {
		this.optionC = optionC;
	}

	public void setOptionD(String optionD) {
		this.optionD = optionD;
	}

	public void setOptionE(String optionE) {
		this.optionE = optionE;
	}

	public void setOptionF(String optionF) {
		this.optionF = optionF;
	}

	public void setOptionG(String optionG) {
		this.optionG = optionG;
	}

	public int getTeachMaterialId() {
		return teachMaterialId;
	}

	public void setTeachMaterialId(int teachMaterialId) {
		this.teachMaterialId = teachMaterialId;
	}

	public int getGradeId() {
		return gradeId;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	public int getChapterId() {
		return chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public Integer getNodeId() {
		return nodeId;
	}

	public void setNodeId(Integer nodeId) {
		this.nodeId = nodeId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public Integer getTrCategoryId() {
		return trCategoryId;
	}

	public void setTrCategoryId(Integer trCategoryId) {
		this.trCategoryId = trCategoryId;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public boolean isBigQues() {
		return bigQues;
	}

	public void setBigQues(boolean bigQues) {
		this.bigQues = bigQues;
	}

	public List<QuesRandomBean> getChildQuesList() {
		return childQuesList;
	}

	public void setChildQuesList(List<QuesRandomBean> childQuesList) {
		this.childQuesList = childQuesList;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setParentQuesBody(String parentQuesBody) {
		this.parentQuesBody = parentQuesBody;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isChecked() {
		return isChecked;
	}
}
