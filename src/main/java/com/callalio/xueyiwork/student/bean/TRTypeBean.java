/*
 * Pairs a type id with its display name as two plain read/write properties, with no checks on
 * either.
 */
package com.callalio.xueyiwork.student.bean;

/**
 * 教辅类型
 */
public class TRTypeBean {
	private Integer typeId;
	private String trName;

	public Integer getTypeId() {
		return typeId;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

	public String getTrName() {
		return trName;
	}

	public void setTrName(String trName) {
		this.trName = trName;
	}
}
