/*
 * One row of a grade/chapter summary. parentId and the parent flag place the row in a two-level
 * list, and categoryIdList gathers the category ids that belong under it.
 */
package com.callalio.xueyiwork.student.bean;

import java.util.ArrayList;

/**
 * 薄弱点汇总的年级/章节行
 */
public class WeakSpotGradeAndChapterBean {
	/**
	 * Primitive ints, so an id that was never set reads as 0, not null.
	 */
	private int id;
	private int parentId;
	private String category;
	private boolean parent;
	/**
	 * Created empty along with the bean, and no setter replaces it. getCategoryIdList returns this
	 * same list, so ids are added to it directly through that reference.
	 */
	private ArrayList<Integer> categoryIdList = new ArrayList<Integer>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public boolean isParent() {
		return parent;
	}

	public void setParent(boolean parent) {
		this.parent = parent;
	}

	public ArrayList<Integer> getCategoryIdList() {
		return categoryIdList;
	}
}
