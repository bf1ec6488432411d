/*
 * Holds one question as a serializable bean, mainly filled by FamousPaperLoader through its
 * setters and read back through the getters. Several fields carry two forms of the same data, for
 * example a numeric type next to a display name and a ready HTML page next to the stripped answer
 * text. userAnswer is the per-student state that other classes set and read after loading.
 */
package com.callalio.xueyiwork.student.famouspaper;

import java.io.Serializable;

public class QuestionItem implements Serializable 
{
	private int paperId;
	private int index;
	private String title;
	private String stem;
	/**
	 * A separate HTML fragment for the answer and explanation, which scrolls itself to its answer
	 * anchor when shown.
	 */
	private String answerHtml;
	/**
	 * The answer body with images pointed at local files and inline font sizes removed.
	 */
	private String answerText;
	private String parsed;
	/**
	 * Set during answering. MultiOptionLockListener locks the options only when this is non-null.
	 */
	private String userAnswer;
	/**
	 * The formatted answer key. The loader sets an empty string for question kinds without a key
	 * or with an image in the answer.
	 */
	private String answer;
	private String typeName;
	private String difficulty;
	private String questionId;
	/**
	 * The loader stores a single level name here, the last dash segment of a knowledge path.
	 */
	private String categoryId;
	private String time;
	private String categoryCode;
	/**
	 * Formatted as yyyy/MM/dd HH:mm:ss at load time.
	 */
	private String createTime;
	private String options;
	/**
	 * Bar-separated level names, with an extra bar closing each knowledge item.
	 */
	private String categoryNames;  // 知识点列表
	/**
	 * These start at -1, while wrongCount, skipCount and score start at 0.
	 */
	private int progress = -1;
	private boolean hasImage = false; 
	private int score = 0;
	/**
	 * The three levels come from the first knowledge item. Missing levels copy the level above,
	 * and all three are 0 when parsing fails.
	 */
	private int firstCategory; // 知识点第一级
	private int secondCategory;
	private int thirdCategory;

	private int selectedOption = -1;
	private int correctCount = -1;
	private int wrongCount = 0;
	private int skipCount = 0;
	private int lastIndex = -1;
	/**
	 * The integer value of the quesType attribute, which can differ from typeName, the element
	 * text.
	 */
	private int questionType;// 对应的决定题型
	
	public void setIndex(int index)
	{
		this.index = index;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public void setAnswerText(String answerText) {
		this.answerText = answerText;
	}
	public void setPaperId(int paperId) {
		this.paperId = paperId;
	}
	public void setTitle( String title )
	{
		this.title = title;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
	}
	public void setTime( String time )
	{
		this.time = time;
	}

	public String getStem()
	{
		return stem;
	}

	public void setStem( String stem )
	{
		this.stem = stem;
	}

	public String getAnswerHtml()
	{
		return answerHtml;
	}

	public void setAnswerHtml( String answerHtml )
	{
		this.answerHtml = answerHtml;
	}
	
	public String getQuestionId() 
	{
		return questionId;
	}

	public void setQuestionId( String questionid )
	{
		this.questionId = questionid;
	}
	
	public String getCategoryId() 
	{
		return categoryId;
	}

	public void setCategoryId( String categoryid )
	{
		this.categoryId = categoryid;
	}
	
	public String getUserAnswer() 
	{
		return userAnswer;
	}

	public void setUserAnswer( String userAnswer )
	{
		this.userAnswer = userAnswer;
	}

	public String getAnswer() 
	{
		return answer;
	}

	public void setAnswer( String answer )
	{
		this.answer = answer;
	}

	public void setFirstCategory(int firstCategory)
	{
		this.firstCategory = firstCategory;
	}

	public void setSecondCategory(int secondCategory)
	{
		this.secondCategory = secondCategory;
	}

	public void setThirdCategory(int thirdCategory)
	{
		this.thirdCategory = thirdCategory;
	}
	public void setQuestionType( int questionType )
	{
		this.questionType = questionType;
	}
	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}
	public String getParsed() {
		return parsed;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getOptions() {
		return options;
	}
	public void setOptions(String options) {
		this.options = options;
	}
	public void setCategoryNames(String categoryName) 
	{
		this.categoryNames = categoryName;
	}

}
