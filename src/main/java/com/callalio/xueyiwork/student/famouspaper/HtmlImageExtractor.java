/*
 * Collects image sources from HTML by parsing it with an image getter that records each non-empty
 * source once, in first-seen order; the parsed text is discarded.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.text.Html;

import java.util.ArrayList;
import java.util.List;

public class HtmlImageExtractor {
	/**
	 * 从Html文本中提取图片链接
	 * 
	 * @param htmls
	 *            待提取图片链接的Html文本
	 * @return 已提取的图片链接
	 */
	public static List<String> extractImageUrls(String htmls) {
		List<String> urls = new ArrayList<String>();
		Html.ImageGetter imageGetter = new ImageUrlCollector(urls);
		Html.fromHtml(htmls, imageGetter, null);
		return urls;
	}

}
