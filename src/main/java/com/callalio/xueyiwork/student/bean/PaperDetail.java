package com.callalio.xueyiwork.student.bean;

/**
 * 知识树节点所带的试卷(TreeNode.paper)
 */
public class PaperDetail {
}
