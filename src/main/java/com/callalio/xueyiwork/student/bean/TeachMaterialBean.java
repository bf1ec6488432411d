/*
 * Describes one textbook entry: material id, name, grade node id and grade name, the id of the
 * bank it sits in, a type and a trName, plus a UI flag for showing a delete button. An entry is
 * built either empty or through the five-argument constructor, and the remaining fields are filled
 * by setters. TeachMaterialDivideBean groups these entries by subject.
 */
package com.callalio.xueyiwork.student.bean;

/**
 * 教材实体类
 */

public class TeachMaterialBean {
	/**
	 * id is separate from teachMaterialId and is set only through setId, never by the
	 * five-argument constructor.
	 */
	private int id;
	private boolean isDeleteShow = false;// 是否显示删除按钮
	private int teachMaterialId;// 教材id
	private String trName;
	private String teachMaterialName;// 教材名称
	private int gradeNodeId;// 教材年级节点id
	private String gradeName;// 教材年级名称
	private int bankId;// 教材所在题库的id
	private int type;
	
	public int getId() {
		return id;
	}

	public void setId(final int id) {
		this.id = id;
	}

	/**
	 * Fills only the five given fields. id, trName and type stay 0 or null, and isDeleteShow stays
	 * false, until their setters run.
	 */
	public TeachMaterialBean(final int teachMaterialId, final String teachMaterialName, final int gradeNodeId,
			final String gradeName, final int bankId) {
		this.teachMaterialId = teachMaterialId;
		this.teachMaterialName = teachMaterialName;
		this.gradeNodeId = gradeNodeId;
		this.gradeName = gradeName;
		this.bankId = bankId;
	}

	/**
	 * Needed for code that creates the bean first and fills it through setters, because declaring
	 * the other constructor removes the implicit default one.
	 */
	public TeachMaterialBean() {
	}

	public boolean isDeleteShow() {
		return isDeleteShow;
	}

	public void setDeleteShow(final boolean isDeleteShow) {
		this.isDeleteShow = isDeleteShow;
	}

	public int getTeachMaterialId() {
		return teachMaterialId;
	}

	public void setTeachMaterialId(final int teachMaterialId) {
		this.teachMaterialId = teachMaterialId;
	}

	public String getTeachMaterialName() {
		return teachMaterialName;
	}

	public void setTeachMaterialName(final String teachMaterialName) {
		this.teachMaterialName = teachMaterialName;
	}

	public int getGradeNodeId() {
		return gradeNodeId;
	}

	public void setGradeNodeId(final int gradeNodeId) {
		this.gradeNodeId = gradeNodeId;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(final String gradeName) {
		this.gradeName = gradeName;
	}

	public int getBankId() {
		return bankId;
	}

	public void setBankId(final int bankId) {
		this.bankId = bankId;
	}

	public int getType() {
		return type;
	}

	public void setType(final int type) {
		this.type = type;
	}

	public String getTrName() {
		return trName;
	}

	public void setTrName(final String trName) {
		this.trName = trName;
	}
	
	
	
	
}
