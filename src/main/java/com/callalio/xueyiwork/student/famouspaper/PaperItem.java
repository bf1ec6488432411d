/*
 * Plain holder for one paper's list data; every field starts as an empty string, so a getter
 * returns null only after a setter was given null. Getters exist only for id, title, year, area
 * and full date.
 */
package com.callalio.xueyiwork.student.famouspaper;

/** 试卷详细数据 */
public class PaperItem {
	
	private String paperId = "";
	private String title = "";
	private String paperTitle = "";
	private String subjectName = "";
	private String categoryName = "";
	private String year = "";
	private String area = "";
	private String Province = "";
	private String City = "";
	private String fullDate = "";
	private String extra = "";
	private String note = "";
	private String learnGrade = "";
	private String paperType = "";
	private String paperLevel = "";
	public String getPaperId() {
		return paperId;
	}
	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}
	/**
	 * getTitle and setTitle both go through paperTitle, so the title field keeps its default.
	 */
	public String getTitle() {
		return paperTitle;
	}
	public void setTitle(String title) {
		this.paperTitle = title;
	}
	public void setSubject(String subject) {
		this.subjectName = subject;
	}
	public void setCategory(String category) {
		this.categoryName = category;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	
	public void setProvince(String province) {
		Province = province;
	}
	public void setCity(String city) {
		City = city;
	}
	/**
	 * PaperDownloadAdapter checks the year's length but prints the first four characters of this
	 * value.
	 */
	public String getFullDate() {
		return fullDate;
	}
	public void setFullDate(String date) {
		this.fullDate = date;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setLearnGrade(String learnGrade) {
		this.learnGrade = learnGrade;
	}
	public void setPaperType(String paperType) {
		this.paperType = paperType;
	}
	public void setPaperLevel(String paperLevel) {
		this.paperLevel = paperLevel;
	}
	
}
