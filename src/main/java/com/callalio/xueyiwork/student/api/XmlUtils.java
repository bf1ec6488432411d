/*
 * DOM element readers that return an empty string instead of throwing when a tag, index, child or
 * attribute is missing. Any exception inside them is caught and mapped to an empty string.
 */
package com.callalio.xueyiwork.student.api;

import org.w3c.dom.Element;

public class XmlUtils {

    /**
     * 获取xml解析节点的值
     * @param element 节点
     * @param tag 节点名
     * @param index 节点序号
     * @return 节点的值,没有时为空串
     */
    public static String getXmlNodeValue(Element element, String tag, int index) {
        String data = "";
        try {
            // Text comes from the first child of the index-th descendant with this tag.
            // Whitespace-only text counts as absent, but other text is returned untrimmed: <a> 7
            // </a> gives " 7 ".
            if (element.getElementsByTagName(tag).item(index).getFirstChild() != null) {
                if (element.getElementsByTagName(tag).item(index).getFirstChild().getNodeValue() != null
                    && element.getElementsByTagName(tag).item(index).getFirstChild().getNodeValue().trim().length() != 0) {
                    data = element.getElementsByTagName(tag).item(index).getFirstChild().getNodeValue();
                }
            }
            Logger.logDebug("解析xml", tag + ">>>" + data);
        } catch (Exception e) {
            data = "";
        }
        return data;
    }
    /**
     * 获取xml解析节点的属性值
     * @param element 节点
     * @param tag 节点名
     * @param tagAttribute 属性名
     * @param index 节点序号
     * @return 属性值,没有时为空串
     */
    public static String getXmlAttribute(Element element, String tag, String tagAttribute, int index) {
        String data = "";
        try {
            // A null tag reads the attribute from element itself and ignores index. Otherwise it
            // reads from the index-th matching descendant.
            if (tag == null) {
                data = element.getAttributes().getNamedItem(tagAttribute).getNodeValue();
            } else {
                data = element.getElementsByTagName(tag).item(index).getAttributes().getNamedItem(tagAttribute).getNodeValue();
            }
            Logger.logDebug("解析xml", tag + ">>>" + data);
        } catch (Exception e) {
            data = "";
        }
        return data;
    }
}
