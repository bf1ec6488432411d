/*
 * Holds the result of saving homework, a success flag together with the boxed id it returned,
 * which stays null until set and must be null-checked before unboxing.
 */
package com.callalio.xueyiwork.student.bean;

/**
 * 保存作业的结果
 */
public class SaveHomeworkBean {
	private Integer id;
	private boolean success;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
