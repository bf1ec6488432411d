/*
 * Data row for one weak spot, which places a category by its grade and chapter ids. The id and
 * category name can only be set, while the grade, chapter and category ids can also be read back.
 */
package com.callalio.xueyiwork.student.bean;

/**
 * 薄弱点
 */
public class StudentWeakSpotBean {
	/**
	 * The ids are boxed Integer, so each one stays null until it is set.
	 */
	private Integer id;
	private Integer gradeId;
	private Integer chapterId;
	private Integer categoryId;
	private String categoryName;

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getGradeId() {
		return gradeId;
	}

	public void setGradeId(Integer gradeId) {
		this.gradeId = gradeId;
	}

	public Integer getChapterId() {
		return chapterId;
	}

	public void setChapterId(Integer chapterId) {
		this.chapterId = chapterId;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
