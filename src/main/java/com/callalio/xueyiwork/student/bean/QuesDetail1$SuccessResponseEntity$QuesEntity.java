/*
 * Describes one top-level question of the question-detail reply: bank, category, option texts,
 * answer, body, parse text, points, number, type id and difficulty value. It also holds an
 * optional childques object that carries its sub-questions. QuesDetail1$SuccessResponseEntity
 * keeps a list of these. Data flows from the parsed JSON into the fields and out only through the
 * getters. Nothing is validated, so a field whose key is absent stays null, or 0 for ints.
 */
package com.callalio.xueyiwork.student.bean;

public class QuesDetail1$SuccessResponseEntity$QuesEntity {
	private int bankid;

	public void setBankid(final int bankid) {
		this.bankid = bankid;
	}

	public int getBankid() {
		return this.bankid;
	}

	/**
	 * An int here, unlike the String categoryid on Ques1Entity. Gson can only fill it from a
	 * numeric JSON value.
	 */
	private int categoryid;

	public void setCategoryid(final int categoryid) {
		this.categoryid = categoryid;
	}

	public int getCategoryid() {
		return this.categoryid;
	}

	private String categoryname;

	public void setCategoryname(final String categoryname) {
		this.categoryname = categoryname;
	}

	public String getCategoryname() {
		return this.categoryname;
	}

	/**
	 * Links to the nested sub-question list. It is null when the question has no childques key, so
	 * check it before calling getQues1().
	 */
	private QuesDetail1$SuccessResponseEntity$QuesEntity$ChildquesEntity childques;

	public void setChildques(final QuesDetail1$SuccessResponseEntity$QuesEntity$ChildquesEntity childques) {
		this.childques = childques;
	}

	public QuesDetail1$SuccessResponseEntity$QuesEntity$ChildquesEntity getChildques() {
		return this.childques;
	}

	private String optiona;

	public void setOptiona(final String optiona) {
		this.optiona = optiona;
	}

	public String getOptiona() {
		return this.optiona;
	}

	private String optionb;

	public void setOptionb(final String optionb) {
		this.optionb = optionb;
	}

	public String getOptionb() {
		return this.optionb;
	}

	private String optionc;

	public void setOptionc(final String optionc) {
		this.optionc = optionc;
	}

	public String getOptionc() {
		return this.optionc;
	}

	private String optiond;

	public void setOptiond(final String optiond) {
		this.optiond = optiond;
	}

	public String getOptiond() {
		return this.optiond;
	}

	private String optione;

	public void setOptione(final String optione) {
		this.optione = optione;
	}

	public String getOptione() {
		return this.optione;
	}

	private String optionf;

	public void setOptionf(final String optionf) {
		this.optionf = optionf;
	}

	public String getOptionf() {
		return this.optionf;
	}

	private String optiong;

	public void setOptiong(final String optiong) {
		this.optiong = optiong;
	}

	public String getOptiong() {
		return this.optiong;
	}

	private String point;

	public void setPoint(final String point) {
		this.point = point;
	}

	public String getPoint() {
		return this.point;
	}

	private String quesanswer;

	public void setQuesanswer(final String quesanswer) {
		this.quesanswer = quesanswer;
	}

	public String getQuesanswer() {
		return this.quesanswer;
	}

	private String quesbody;

	public void setQuesbody(final String quesbody) {
		this.quesbody = quesbody;
	}

	public String getQuesbody() {
		return this.quesbody;
	}

	private String quesid;

	public void setQuesid(final String quesid) {
		this.quesid = quesid;
	}

	public String getQuesid() {
		return this.quesid;
	}

	/**
	 * A String here but an int on Ques1Entity. Convert explicitly when comparing a parent number
	 * with a child number, for example "3" here against 3 there.
	 */
	private String quesnumber;

	public void setQuesnumber(final String quesnumber) {
		this.quesnumber = quesnumber;
	}

	public String getQuesnumber() {
		return this.quesnumber;
	}

	private String quesparse;

	public void setQuesparse(final String quesparse) {
		this.quesparse = quesparse;
	}

	public String getQuesparse() {
		return this.quesparse;
	}

	/**
	 * When the JSON does not set this field it reads as 0, which looks like a real type id to code
	 * that branches on it.
	 */
	private int questypeid;

	public void setQuestypeid(final int questypeid) {
		this.questypeid = questypeid;
	}

	public int getQuestypeid() {
		return this.questypeid;
	}

	private String zyt_quesdiff;

	public void setZyt_quesdiff(final String zyt_quesdiff) {
		this.zyt_quesdiff = zyt_quesdiff;
	}

	public String getZyt_quesdiff() {
		return this.zyt_quesdiff;
	}
}
