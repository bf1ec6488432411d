/*
 * Holds one knowledge-point category row synced at login. It links a category to a node, a parent
 * category, a teaching material and a grade, and stores every value, including ids and the order,
 * as a String.
 */
package com.callalio.xueyiwork.student.bean;

/**
 * 知识点分类(登录时同步)
 */
public class NodeCategory {
	/**
	 * Category ids are Strings, so two ids match only when their text is equal; "07" and "7" count
	 * as different ids.
	 */
	private String categoryid;
	private String categoryname;
	private String nodeid;
	private String nodename;
	/**
	 * Points at another row's categoryid, and that link is how the rows form a tree; the root
	 * value is not fixed here.
	 */
	private String parentcategoryid;
	/**
	 * The order is stored as text, so comparing it as a String puts "10" before "9"; parse it
	 * before sorting by number.
	 */
	private String ordernumber;
	private String teachmaterialid;
	private String gradeid;
	/**
	 * Kept as the raw String given to the setter, with no check or conversion here.
	 */
	private String type;

	public String getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public String getNodeid() {
		return nodeid;
	}

	public void setNodeid(String nodeid) {
		this.nodeid = nodeid;
	}

	public String getNodename() {
		return nodename;
	}

	public void setNodename(String nodename) {
		this.nodename = nodename;
	}

	public String getParentcategoryid() {
		return parentcategoryid;
	}

	public void setParentcategoryid(String parentcategoryid) {
		this.parentcategoryid = parentcategoryid;
	}

	public String getOrdernumber() {
		return ordernumber;
	}

	public void setOrdernumber(String ordernumber) {
		this.ordernumber = ordernumber;
	}

	public String getTeachmaterialid() {
		return teachmaterialid;
	}

	public void setTeachmaterialid(String teachmaterialid) {
		this.teachmaterialid = teachmaterialid;
	}

	public String getGradeid() {
		return gradeid;
	}

	public void setGradeid(String gradeid) {
		this.gradeid = gradeid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
