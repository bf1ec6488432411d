/*
 * Models one node of an expandable, checkable tree. Each node keeps a parent link, a list of
 * children, a title, value, icon and ids, plus extra data: accuracy, speed, a PaperDetail and a
 * level type. Depth, ancestry and collapsed state are computed by walking the parent links upward,
 * so they are correct only after setParent has been called. addNode adds to the child list but
 * does not set the child's parent. parentId and curId are plain strings passed to the constructor
 * and are not kept in step with the parent reference.
 */
package com.callalio.xueyiwork.student.bean;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {
	/**
	 * Public as well as settable. A null parent marks a root, and getLevel, isParent and
	 * isParentCollapsed all rely on that.
	 */
	public TreeNode parent = null; // 父节点
	private List<TreeNode> childrens = new ArrayList<TreeNode>(); // 子节点
	/**
	 * -1 means no icon was chosen, and the empty constructor leaves it there.
	 */
	private int icon = -1; // 节点图标
	private String title; // 节点标题
	private String value;
	private boolean isChecked = false; // 该节点是否已被选定
	private boolean isExpand = false; // 该节点是否展开
	private boolean hasCheckBox = false; // 该节点是否具有选择框
	private String parentId = null; // 父节点id
	private String curId = null; // 当前节点id
	private int accuracy;

	public TreeNode() {
	}

	/**
	 * Sets the ids, icon and data fields but not the parent or children, so the node is a root
	 * until setParent is called.
	 */
	public TreeNode(final String title, final String value, final String parentId, final String curId, final int icon,
			final int accuracy, final int speed, final PaperDetail paper, final String levelType) {
		this.title = title;
		this.value = value;
		this.parentId = parentId;
		this.icon = icon;
		this.curId = curId;
		this.accuracy = accuracy;
		this.speed = speed;
		this.paper = paper;
		this.levelType = levelType;
	}

	public String getLevelType() {
		return levelType;
	}

	public void setLevelType(final String levelType) {
		this.levelType = levelType;
	}

	private int speed;
	private PaperDetail paper;
	private String levelType;

	public PaperDetail getPaper() {
		return paper;
	}

	public void setPaper(final PaperDetail paper) {
		this.paper = paper;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(final int speed) {
		this.speed = speed;
	}

	public int getAccuracy() {
		return accuracy;
	}

	public TreeNode getParent() {
		return parent;
	}

	public void setParent(final TreeNode parent) {
		this.parent = parent;
	}

	/**
	 * Returns the live list, so adding through it bypasses the duplicate check in addNode.
	 */
	public List<TreeNode> getChildrens() {
		return childrens;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(final int icon) {
		this.icon = icon;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(final boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isExpanded() {
		return isExpand;
	}

	public void setExpanded(final boolean isExpand) {
		this.isExpand = isExpand;
	}

	public boolean hasCheckBox() {
		return hasCheckBox;
	}

	public void setHasCheckBox(final boolean hasCheckBox) {
		this.hasCheckBox = hasCheckBox;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(final String value) {
		this.value = value;
	}

	public void addNode(final TreeNode node) {
		// contains uses equals, which TreeNode does not override, so the same instance is added at
		// most once while a separate node with equal contents is still added.
		if (!childrens.contains(node)) {
			childrens.add(node);
		}
	}

	public void removeNode(final TreeNode node) {
		if (childrens.contains(node)) childrens.remove(node);
	}

	/**
	 * Removes by position. An index outside 0..size-1 throws IndexOutOfBoundsException.
	 */
	public void removeNode(final int index) {
		childrens.remove(index);
	}

	// 清空节点
	public void clears() {
		childrens.clear();
	}

	// 指定节点是否为该节点的祖先节点
	public boolean isParent(final TreeNode node) {
		// Walks upward. For a chain root -> a -> b, b.isParent(root) checks a and then root, and
		// returns true. A root always returns false.
		return parent == null ? false : parent.equals(node) ? true : parent.isParent(node);
	}

	// 获取节点等级
	public int getLevel() {
		// Counts parent links, so the root is 0, its child 1 and a grandchild 2. The recursion
		// goes one call deeper per level.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	// 该节点的父节点是否为折叠状态
	public boolean isParentCollapsed() {
		// Returns true as soon as any ancestor is not expanded. For root (expanded) -> a
		// (collapsed) -> b, b returns true because a is collapsed.
		return parent == null ? false : !parent.isExpanded() ? true : parent.isParentCollapsed();
	}

	// 是否为叶子节点
	public boolean isLeaf() {
		return childrens.size() < 1;
	}

	public String getCurId() {
		return curId;
	}

	public String getParentId() {
		return parentId;
	}

}
