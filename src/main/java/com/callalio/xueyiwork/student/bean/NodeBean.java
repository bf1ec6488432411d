/*
 * Holds one knowledge point under a chapter: its id, its name and a count, all kept as Strings.
 */
package com.callalio.xueyiwork.student.bean;

/**
 * 章节下的知识点
 */
public class NodeBean {
	private String nodeId;
	private String nodeName;
	/**
	 * The count is stored as text, so arithmetic or numeric sorting needs an explicit parse first.
	 */
	private String nodeCount;

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeCount() {
		return nodeCount;
	}

	public void setNodeCount(String nodeCount) {
		this.nodeCount = nodeCount;
	}
}
