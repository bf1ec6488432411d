/*
 * Splits a string by a delimiter, logs each piece through Logger.printOut, and returns the pieces
 * as a list.
 */
package com.callalio.xueyiwork.student.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringSplitter {

	/**
	 * 将一个字符串按特定的分隔符进行拆分并返回列表
	 * @param splitter 分隔符
	 * @param string 待拆分字符串
	 * @return 结果列表
	 */
	public static List<String> splitToList(String splitter, String string){
		List<String> splitedStringList = new ArrayList<String>();
		// The delimiter is a regular expression, so "." or "|" must be escaped; trailing empty
		// pieces are dropped.
		String[] splitedStringArray = string.split(splitter);
		for (int i = 0; i < splitedStringArray.length; i++) {
			Logger.printOut(splitedStringArray[i] + "");
		}
		// Arrays.asList gives a fixed-size view backed by the array, so add or remove on the
		// result throws UnsupportedOperationException.
		splitedStringList = Arrays.asList(splitedStringArray);
		return splitedStringList;
	}

}
