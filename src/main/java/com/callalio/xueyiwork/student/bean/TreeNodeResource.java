/*
 * Flat record with public fields that are all filled by the constructor. parentId points at
 * another record's curId, and that link is what lets a list of these records be assembled into a
 * tree.
 */
package com.callalio.xueyiwork.student.bean;

/**
 * 知识树的一条原始记录; view/TreeListView.buildTree 由它建出 TreeNode.
 */
public class TreeNodeResource {
	public String parentId; // 父节点id
	public String curId; // 当前节点id
	public String title; // 节点标题
	/**
	 * value, accuracy, speed, paper and levelType are stored exactly as passed; nothing here
	 * checks them or derives anything from them.
	 */
	public String value;
	public int iconId; // 节点图标
	public int accuracy;
	public int speed;
	public PaperDetail paper;
	public String levelType;

	public TreeNodeResource(String parentId, String curId, String title, String value, int iconId,
			int accuracy, int speed, boolean isExpand, PaperDetail paper, String levelType) {
		this.parentId = parentId;
		this.curId = curId;
		this.title = title;
		this.value = value;
		this.iconId = iconId;
		this.accuracy = accuracy;
		this.speed = speed;
		this.paper = paper;
		this.levelType = levelType;
	}
}
