/*
 * Pairs a subject id with the list of textbook beans under that subject.
 */
package com.callalio.xueyiwork.student.bean;

import java.util.List;

/**
 * 科目及其下的教材列表
 */

public class TeachMaterialDivideBean {
	/**
	 * Starts at 1 rather than 0, so an instance whose subject was never set still reports subject
	 * 1.
	 */
	private int subjectId = 1;// 默认科目id
	private List<TeachMaterialBean> teachMaterialBeanList;

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(final int subjectId) {
		this.subjectId = subjectId;
	}

	/**
	 * The list is null until set and is returned as the same object.
	 */
	public List<TeachMaterialBean> getTeachMaterialBeanList() {
		return teachMaterialBeanList;
	}

	public void setTeachMaterialBeanList(final List<TeachMaterialBean> teachMaterialBeanList) {
		this.teachMaterialBeanList = teachMaterialBeanList;
	}

}
