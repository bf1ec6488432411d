/*
 * Holds one chapter of the wrong-answer or favourite book: its id, name, a question count kept as
 * text, and its list of node entries. Every field is null until its setter is called.
 */
package com.callalio.xueyiwork.student.bean;

import java.util.List;

/**
 * 错题本/收藏本的章节
 */
public class Chapter {
	private String chapterId;
	private String chapterName;
	/**
	 * Kept as text, not a number, so callers convert it themselves.
	 */
	private String totalCount;
	/**
	 * The list is stored as given, not copied.
	 */
	private List<NodeBean> nodeBeanList;

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public List<NodeBean> getNodeBeanList() {
		return nodeBeanList;
	}

	public void setNodeBeanList(List<NodeBean> nodeBeanList) {
		this.nodeBeanList = nodeBeanList;
	}
}
