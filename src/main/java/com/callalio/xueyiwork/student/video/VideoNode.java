/*
 * Plain holder with public fields, all set by the constructor and never checked.
 */
package com.callalio.xueyiwork.student.video;

/**
 * 视频树节点的数据：id 为视频分类 id（分组节点为 0），icon 为图标字符串资源，text 为显示文字
 */
public class VideoNode {
    public int id;
    public int icon;
    public String text;

    public VideoNode(int id, int icon, String text) {
        this.id = id;
        this.icon = icon;
        this.text = text;
    }
}
