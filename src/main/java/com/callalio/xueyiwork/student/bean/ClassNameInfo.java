/*
 * Holds one article category, sortable by its order number. Only name and ID can be read back;
 * channel, child, order and parent are set but read only inside compareTo.
 */
package com.callalio.xueyiwork.student.bean;

import java.io.Serializable;

/**
 * 文章分类(Cl_Class 表的一行)
 */
public class ClassNameInfo implements Serializable, Comparable<ClassNameInfo> {
	private String className;
	private String channelID;
	private String child;
	private String classID;
	/**
	 * Must be numeric text, because compareTo parses it.
	 */
	private String orderID;
	private String parentID;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public void setChild(String child) {
		this.child = child;
	}

	public String getClassID() {
		return classID;
	}

	public void setClassID(String classID) {
		this.classID = classID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	/**
	 * Sorts by OrderID, numerically.
	 */
	@Override
	public int compareTo(ClassNameInfo another) {
		// "3" against "10" gives -7, so 3 sorts first, where text order would put "10" first. A
		// null or non-numeric orderID on either side throws NumberFormatException.
		return Integer.parseInt(orderID) - Integer.parseInt(another.orderID);
	}
}
