/*
 * Holds one node of the weak-point category tree. Its children live in the public
 * quesCategoryTreeBeanList field rather than behind accessors, and a show flag lets a view hide or
 * reveal the node.
 */
package com.callalio.xueyiwork.student.bean;

import java.util.List;

/**
 * 薄弱点知识分类树的节点
 */
public class QuesCategoryTreeBean {
	private int categoryId;
	private String categoryName;
	private int nodeId;
	private String nodeName;
	/**
	 * Two parent fields are kept: parentCategoryId as text and parentID as an int. Neither can be
	 * read back through this class.
	 */
	private String parentCategoryId;
	private int parentID;
	private int orderIndex;
	/**
	 * False by default, so a newly built node starts hidden until setShow(true) is called.
	 */
	private boolean show;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public void setParentCategoryId(String parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public void setParentID(int parentID) {
		this.parentID = parentID;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	/** 子分类 */
	public List<QuesCategoryTreeBean> quesCategoryTreeBeanList;
}
