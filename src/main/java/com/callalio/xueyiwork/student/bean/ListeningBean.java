/*
 * Serializable entry for one listening item: its row number, file path, title, and a playing flag
 * that callers switch on and off.
 */
package com.callalio.xueyiwork.student.bean;

import java.io.Serializable;

public class ListeningBean implements Serializable{

	
	/**
	 * An int, so it is 0 until set.
	 */
	private int rowNum;//行号 具体到每个听力
	private String listeningPath;//听力路径
	private String listeningName;//听力标题
	/**
	 * Defaults to false. Because it is an ordinary field, its current value is written out along
	 * with the rest of the bean when the bean is serialized.
	 */
	private boolean isPlaying;//是否正在播放
	/**
	 * isPlaying and setPlaying form the JavaBeans property "playing".
	 */
	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	
	public int getRowNum() {
		return rowNum;
	}
	public void setRowNum(int rowNum) {
		this.rowNum = rowNum;
	}
	public String getListeningPath() {
		return listeningPath;
	}
	public void setListeningPath(String listeningPath) {
		this.listeningPath = listeningPath;
	}
	public String getListeningName() {
		return listeningName;
	}
	public void setListeningName(String listeningName) {
		this.listeningName = listeningName;
	}
}
