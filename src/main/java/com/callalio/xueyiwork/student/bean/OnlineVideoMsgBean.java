/*
 * Holds one online-video subject, its name together with its list of categories. Each category is
 * an int id with a text value.
 */
package com.callalio.xueyiwork.student.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线视频的学科及其分类
 */
public class OnlineVideoMsgBean {
	private String name;
	/** Empty until set, so a subject without categories shows no child nodes. */
	private List<CategoryEntity> category = new ArrayList<CategoryEntity>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CategoryEntity> getCategory() {
		return category;
	}

	/**
	 * Replaces the default list. Passing null here brings back the null case that the initial
	 * empty list avoids.
	 */
	public void setCategory(List<CategoryEntity> category) {
		this.category = category;
	}

	/**
	 * One category of the subject: a numeric id and its display text.
	 */
	public static class CategoryEntity {
		private int id;
		private String value;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
