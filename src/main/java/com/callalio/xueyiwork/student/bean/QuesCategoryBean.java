/*
 * Holds one question category in a bank: its id, the bank id, its name, a parent link and an order
 * index. Only id, bankId and category can be read back.
 */
package com.callalio.xueyiwork.student.bean;

/**
 * 题目分类
 */
public class QuesCategoryBean {
	private int id;
	private int bankId;
	private String category;
	/**
	 * The parent id is a String while id is an int, so matching a child to its parent needs a
	 * conversion on one side.
	 */
	private String parentId;
	private int orderIndex;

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

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}
}
