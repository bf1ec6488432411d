/*
 * Converts full-width characters in a string to half-width one character at a time, with the
 * flagged overload able to keep the full-width less-than sign.
 */
package com.callalio.xueyiwork.student.famouspaper;

import java.io.UnsupportedEncodingException;

public class HalfWidthConverter {

	public final static String toHalfWidth(String oriExpr,
			boolean keepLowerthanChar) throws UnsupportedEncodingException {
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < oriExpr.length(); i++) {
			String letter = oriExpr.substring(i, i + 1);
			if (letter.equals("＜") && keepLowerthanChar) {
				sb.append("＜");
				continue;
			}
			// The full-width space is mapped directly to an ASCII space.
			if (letter.equals("　")) {
				sb.append(" ");
				continue;
			}
			// The charset writes a two-byte marker first, so indices 2 and 3 hold the character's
			// own bytes; when the fourth byte is 0xFF it is cleared and 0x20 added to the third.
			byte[] data = letter.getBytes("unicode");
			if (data[3] == (byte) 0xFF) {
				data[2] += 0x20;
				data[3] = 0x0;
				sb.append(new String(data, "unicode"));
			} else {
				sb.append(letter);
			}
		}

		return sb.toString();
	}

	/**
	 * 将目标字符串中的全角转换为半角
	 * 
	 * @param oriExpr
	 *            原始字符串
	 * @return 全角字符转换为半角后的字符串
	 * @throws UnsupportedEncodingException
	 */
	public final static String toHalfWidth(String oriExpr)
			throws UnsupportedEncodingException {
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < oriExpr.length(); i++) {
			String letter = oriExpr.substring(i, i + 1);
			if (letter.equals("　")) {
				sb.append(" ");
				continue;
			}
			byte[] data = letter.getBytes("unicode");
			if (data[3] == (byte) 0xFF) {
				data[2] += 0x20;
				data[3] = 0x0;
				sb.append(new String(data, "unicode"));
			} else {
				sb.append(letter);
			}
		}

		return sb.toString();
	}

}
