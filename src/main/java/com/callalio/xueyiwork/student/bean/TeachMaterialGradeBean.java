/*
 * Links a grade to a teaching material by id and name, all held as strings. The material id can be
 * set but not read back through this class.
 */
package com.callalio.xueyiwork.student.bean;

/**
 * 教材的年级
 */
public class TeachMaterialGradeBean {
	/**
	 * The ids are String, not Integer, so matching them against numeric ids needs a conversion
	 * first.
	 */
	private String gradeId;
	private String gradeName;
	private String teachMaterialId;
	private String teachMaterialName;

	public String getGradeId() {
		return gradeId;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public void setTeachMaterialId(String teachMaterialId) {
		this.teachMaterialId = teachMaterialId;
	}

	public String getTeachMaterialName() {
		return teachMaterialName;
	}

	public void setTeachMaterialName(String teachMaterialName) {
		this.teachMaterialName = teachMaterialName;
	}
}
