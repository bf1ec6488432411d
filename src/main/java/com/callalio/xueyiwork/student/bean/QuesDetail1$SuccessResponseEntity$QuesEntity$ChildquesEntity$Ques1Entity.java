/*
 * Holds one sub-question inside a composite question of the question-detail reply: its bank and
 * category, up to seven option texts, the answer, body, parse text, points, number, type id and
 * the zyt_quesdiff value. ChildquesEntity keeps a list of these under the JSON key "ques", and
 * Gson fills each instance by matching the remaining field names to JSON keys. Every member is a
 * plain field with a getter and setter, and nothing is checked or derived.
 */
package com.callalio.xueyiwork.student.bean;

public class QuesDetail1$SuccessResponseEntity$QuesEntity$ChildquesEntity$Ques1Entity {
	private int bankid;

	public void setBankid(final int bankid) {
		this.bankid = bankid;
	}

	public int getBankid() {
		return this.bankid;
	}

	/**
	 * Kept as a String here, while QuesEntity declares categoryid as an int, so code that copies
	 * between the two levels must convert. A numeric JSON value still reads into this String.
	 */
	private String categoryid;

	public void setCategoryid(final String categoryid) {
		this.categoryid = categoryid;
	}

	public String getCategoryid() {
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
	 * optiona through optiong hold up to seven choice texts. A field with no matching key stays
	 * null, so callers must null-check before showing that option.
	 */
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
	 * An int here but a String on QuesEntity. When the key is missing the field stays 0, so 0
	 * cannot be told apart from an absent number.
	 */
	private int quesnumber;

	public void setQuesnumber(final int quesnumber) {
		this.quesnumber = quesnumber;
	}

	public int getQuesnumber() {
		return this.quesnumber;
	}

	private String quesparse;

	public void setQuesparse(final String quesparse) {
		this.quesparse = quesparse;
	}

	public String getQuesparse() {
		return this.quesparse;
	}

	private int questypeid;

	public void setQuestypeid(final int questypeid) {
		this.questypeid = questypeid;
	}

	public int getQuestypeid() {
		return this.questypeid;
	}

	/**
	 * Named with its underscore so that it matches the key zyt_quesdiff as written.
	 */
	private String zyt_quesdiff;

	public void setZyt_quesdiff(final String zyt_quesdiff) {
		this.zyt_quesdiff = zyt_quesdiff;
	}

	public String getZyt_quesdiff() {
		return this.zyt_quesdiff;
	}
}
