/*
 * Serializable pairing of a homework title with its list of ListeningBean entries. The list is
 * stored as given, and serialization succeeds only if the list implementation is serializable.
 */
package com.callalio.xueyiwork.student.bean;

import java.io.Serializable;
import java.util.List;

public class HomeworkListeningBean implements Serializable{
	
	private String homeworkName;//标题
	/**
	 * null until setListeningBeanList is called.
	 */
	private List<ListeningBean> listeningBeanList;
	
	public String getHomeworkName() {
		return homeworkName;
	}
	public void setHomeworkName(String homeworkName) {
		this.homeworkName = homeworkName;
	}
	public List<ListeningBean> getListeningBeanList() {
		return listeningBeanList;
	}
	public void setListeningBeanList(List<ListeningBean> listeningBeanList) {
		this.listeningBeanList = listeningBeanList;
	}
}
