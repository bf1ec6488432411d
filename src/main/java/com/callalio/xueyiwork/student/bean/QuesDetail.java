/*
 * Holds one question as shown in the homework book, history, wrong-answer book and smart push
 * screens. It carries the question text, up to seven lettered options plus an OptionalBean list,
 * the answer and explanation, the student's past and current answers, and the score and result. A
 * big question holds its sub-questions in childQuesList, and each child points back through
 * parentId and the parent's body and type name. The category id is held once as text but readable
 * both as text and as a number.
 */
package com.callalio.xueyiwork.student.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 题目对象(作业本、历史作业、错题本、智能推送)
 */
public class QuesDetail implements Serializable {
	private int id;
	/**
	 * The single storage for the category id. getCategoryid/setCategoryid use it as text and
	 * getCategoryId/setCategoryId convert it to and from an int.
	 */
	private String categoryid;
	private String categoryname;
	private String chapterid;
	private String chaptername;
	private String gradeid;
	private String gradename;
	/**
	 * Setter only, so the bank id cannot be read back from this class.
	 */
	private int bankId;
	private String homeworkId;
	private String homeworkassignid;
	private String quesTypeId;
	private String quesTypeName;
	/**
	 * Question numbers are Strings here but ints in QuesRandomBean, so converting between the two
	 * needs a parse.
	 */
	private String quesNumber;
	private String childQuesNumber;
	private String quesBody;
	private String quesAnswer;
	private String quesParse;
	private String point;
	/**
	 * The letters A to G are stored in their own fields and separately in optionalBeanList;
	 * nothing here keeps the two forms in step.
	 */
	private String optionA;
	private String optionB;
	private String optionC;
	private String optionD;
	private String optionE;
	private String optionF;
	private String optionG;
	private List<OptionalBean> optionalBeanList;
	/**
	 * The answer the student submitted before, as opposed to quesDoneAnswer, which holds the
	 * answer being entered now.
	 */
	private String studentAnswer; // 学生提交过的答案
	/**
	 * Starts as the empty string, so it is never null unless setQuesDoneAnswer(null) is called.
	 */
	private String quesDoneAnswer = ""; // 本次作答的答案
	private int score;
	private int result;
	private int quesTag;
	private String createTime;
	private boolean bigQues; // 是否是大题
	/**
	 * Filled for a big question; null by default, so code walking sub-questions must check for
	 * null.
	 */
	private List<QuesDetail> childQuesList;
	/**
	 * 0 by default, the same value an unset parent id would have.
	 */
	private int parentId;
	private String parentQuesBody;
	private String parentQuesTypeName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public void setChapterid(String chapterid) {
		this.chapterid = chapterid;
	}

	public void setChaptername(String chaptername) {
		this.chaptername = chaptername;
	}

	public void setGradeid(String gradeid) {
		this.gradeid = gradeid;
	}

	public void setGradename(String gradename) {
		this.gradename = gradename;
	}

	public void setBankId(int bankId) {
		this.bankId = bankId;
	}

	public String getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}

	public String getHomeworkassignid() {
		return homeworkassignid;
	}

	public void setHomeworkassignid(String homeworkassignid) {
		this.homeworkassignid = homeworkassignid;
	}

	public String getQuesTypeId() {
		return quesTypeId;
	}

	public void setQuesTypeId(String quesTypeId) {
		this.quesTypeId = quesTypeId;
	}

	public String getQuesTypeName() {
		return quesTypeName;
	}

	public void setQuesTypeName(String quesTypeName) {
		this.quesTypeName = quesTypeName;
	}

	public String getQuesNumber() {
		return quesNumber;
	}

	public void setQuesNumber(String quesNumber) {
		this.quesNumber = quesNumber;
	}

	public String getChildQuesNumber() {
		return childQuesNumber;
	}

	public void setChildQuesNumber(String childQuesNumber) {
		this.childQuesNumber = childQuesNumber;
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

	public String getQuesParse() {
		return quesParse;
	}

	public void setQuesParse(String quesParse) {
		this.quesParse = quesParse;
	}

	/**
	 * The point is stored as a String here, while QuesRandomBean keeps it as an int.
	 */
	public void setPoint(String point) {
		this.point = point;
	}

	public String getOptionA() {
		return optionA;
	}

	public void setOptionA(String optionA) {
		this.optionA = optionA;
	}

	public String getOptionB() {
		return optionB;
	}

	public void setOptionB(String optionB) {
		this.optionB = optionB;
	}

	public String getOptionC() {
		return optionC;
	}

	public void setOptionC(String optionC) {
		this.optionC = optionC;
	}

	public String getOptionD() {
		return optionD;
	}

	public void setOptionD(String optionD) {
		this.optionD = optionD;
	}

	public String getOptionE() {
		return optionE;
	}

	public void setOptionE(String optionE) {
		this.optionE = optionE;
	}

	public String getOptionF() {
		return optionF;
	}

	public void setOptionF(String optionF) {
		this.optionF = optionF;
	}

	public String getOptionG() {
		return optionG;
	}

	public void setOptionG(String optionG) {
		this.optionG = optionG;
	}

	public List<OptionalBean> getOptionalBeanList() {
		return optionalBeanList;
	}

	public void setOptionalBeanList(List<OptionalBean> optionalBeanList) {
		this.optionalBeanList = optionalBeanList;
	}

	public String getStudentAnswer() {
		return studentAnswer;
	}

	public void setStudentAnswer(String studentAnswer) {
		this.studentAnswer = studentAnswer;
	}

	public String getQuesDoneAnswer() {
		return quesDoneAnswer;
	}

	public void setQuesDoneAnswer(String quesDoneAnswer) {
		this.quesDoneAnswer = quesDoneAnswer;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getQuesTag() {
		return quesTag;
	}

	public void setQuesTag(int quesTag) {
		this.quesTag = quesTag;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public boolean isBigQues() {
		return bigQues;
	}

	public void setBigQues(boolean bigQues) {
		this.bigQues = bigQues;
	}

	public List<QuesDetail> getChildQuesList() {
		return childQuesList;
	}

	public void setChildQuesList(List<QuesDetail> childQuesList) {
		this.childQuesList = childQuesList;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getParentQuesBody() {
		return parentQuesBody;
	}

	public void setParentQuesBody(String parentQuesBody) {
		this.parentQuesBody = parentQuesBody;
	}

	public String getParentQuesTypeName() {
		return parentQuesTypeName;
	}

	public void setParentQuesTypeName(String parentQuesTypeName) {
		this.parentQuesTypeName = parentQuesTypeName;
	}

	/**
	 * The XML parser of StudentXmlApi reads the category id as a number; the activities keep it
	 * as text. Both forms share the categoryid field.
	 */
	public int getCategoryId() {
		// Converts the stored text to an int. A null or empty value gives 0, and "12" gives 12.
		// Any other non-numeric text, such as "a1", makes Integer.parseInt throw
		// NumberFormatException.
		return categoryid == null || categoryid.equals("") ? 0 : Integer.parseInt(categoryid);
	}

	public void setCategoryId(int categoryId) {
		// Stores the number as its decimal text, so setCategoryId(0) stores "0". getCategoryId
		// then returns 0, while getCategoryid returns "0" and not the empty string.
		this.categoryid = String.valueOf(categoryId);
	}

	/**
	 * getCategoryName and setCategoryName use the same categoryname field as getCategoryname and
	 * setCategoryname, so either spelling reads and writes the same value.
	 */
	public String getCategoryName() {
		return categoryname;
	}

	public void setCategoryName(String categoryName) {
		this.categoryname = categoryName;
	}
}
