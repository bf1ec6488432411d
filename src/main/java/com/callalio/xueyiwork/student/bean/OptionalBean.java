/*
 * Holds one option of a multiple-choice question, the option letter together with its content, and
 * is Serializable so it can travel inside a serialized QuesDetail option list.
 */
package com.callalio.xueyiwork.student.bean;

import java.io.Serializable;

/**
 * 选择题的一个选项
 */
public class OptionalBean implements Serializable {
	/**
	 * Stored as given; nothing here checks that it is a single letter.
	 */
	private String optionTag; // 选项字母
	private String optionContent; // 选项内容

	public String getOptionTag() {
		return optionTag;
	}

	public void setOptionTag(String optionTag) {
		this.optionTag = optionTag;
	}

	public String getOptionContent() {
		return optionContent;
	}

	public void setOptionContent(String optionContent) {
		this.optionContent = optionContent;
	}
}
