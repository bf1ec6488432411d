/*
 * Static helpers for paper data: reading a whole stream into bytes, reducing a stored answer to
 * its option letters, and big-endian byte decoding and slicing. formatAnswer cuts the text first,
 * then converts it to half width, then calls pickOptionLetters.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.annotation.SuppressLint;

import com.callalio.xueyiwork.student.api.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class ParseXmlUtils {
	private static String defaultText = "";

	/**
	 * 将输入流InputStream转化为字节数组
	 * 
	 * @param inputStream
	 * @return byte[]
	 */
	public static byte[] readStream(InputStream inputStream) {
		Logger.logInfo("1022",
				"ParseXml类中：inputStream2Byte(InputStream inputStream)");
		byte[] buffer = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int length;
			// Reads in 1024-byte chunks until read returns 0 or less. An IOException leaves buffer
			// null, so callers receive null rather than partial data.
			while ((length = inputStream.read(b, 0, 1024)) > 0) {
				bos.write(b, 0, length);
			}
			buffer = bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;
	}

	/**
	 * 获得格式化后的标准答案
	 * 
	 * @param quesAnswer
	 *            标准答案
	 * @return
	 */
	public static String formatAnswer(String quesAnswer) {
		Logger.logInfo("1022",
				"ParseXml类中：formatAnswer(String quesAnswer)");
		// Each cut keeps only the text before the first marker, and later checks run on the
		// shortened text; "B. see note" becomes "B" at the period.
		if (quesAnswer.contains("<br />")) {
			quesAnswer = quesAnswer
					.substring(0, quesAnswer.indexOf("<br />"));
		}
		if (quesAnswer.contains("<br>")) {
			quesAnswer = quesAnswer.substring(0, quesAnswer.indexOf("<br>"));
		}
		if (quesAnswer.contains("<br/>")) {
			quesAnswer = quesAnswer.substring(0, quesAnswer.indexOf("<br/>"));
		}

		if (quesAnswer.contains("。")) {
			quesAnswer = quesAnswer.substring(0, quesAnswer.indexOf("。"));
		}

		if (quesAnswer.contains(".")) {
			quesAnswer = quesAnswer.substring(0, quesAnswer.indexOf("."));
		}
		// 全角句点
		if (quesAnswer.contains("．")) {
			quesAnswer = quesAnswer.substring(0, quesAnswer.indexOf("．"));
		}

		if (quesAnswer.contains("(")) {
			quesAnswer = quesAnswer.substring(0, quesAnswer.indexOf("("));
		}

		if (quesAnswer.contains("（")) {
			quesAnswer = quesAnswer.substring(0, quesAnswer.indexOf("（"));
		}

		/**
		 * 在此处对答案在以下进行清洗。 当数据中有全角字符时，进行替换为半角字符
		 */
		if (quesAnswer.getBytes().length > quesAnswer.length()
				&& quesAnswer.getBytes().length != quesAnswer.length()) {
			try {
				quesAnswer = HalfWidthConverter.toHalfWidth(quesAnswer);
			} catch (UnsupportedEncodingException e) {
				e.toString();
			}
		}

		return pickOptionLetters(quesAnswer);
	}

	/**
	 * 拼接组成标准答案，其中去掉其他不需要的字符串
	 * 
	 * @param answerRight
	 *            标准答案
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	private static String pickOptionLetters(String answerRight) {
		Logger.logInfo("1022",
				"ParseXml类中：String montageAnswer(String answerRight)");
		// Every A to D letter in either case is kept in order and uppercased, so "a, c" gives
		// "AC"; text with none of them is returned unchanged.
		char[] answer = { 'A', 'B', 'C', 'D', 'a', 'b', 'c', 'd' };
		char[] quesAnswer = answerRight.toCharArray();
		String temp = "";
		for (char item : quesAnswer) {
			for (char itemAnswer : answer) {
				if (item == itemAnswer) {
					temp += (item + "").toUpperCase();
				}
			}
		}

		if (!temp.equals("")) {
			return temp;
		} else {
			return answerRight;
		}
	}

	/**
	 * 字节转I整型
	 * 
	 * @param byts
	 *            待转换的byte数组
	 * @return int 整型顺序为byte[0]，byte[1]，byte2，byte[3](高位-->地位)
	 */
	public static int byteToInt(byte[] byts) {
		Logger.logInfo("1022",
				"ParseXml类中： int byteToInt2(byte[] b)");
		int[] s = new int[byts.length];

		for (int i = 0; i < byts.length; i++) {
			s[i] = byts[i] & 0xff;
		}
		// Big-endian: {0, 0, 1, 2} gives 256 + 2 = 258. Only the first four bytes are read, so
		// shorter arrays throw, and a first byte of 0x80 or above yields a negative result.
		int first = s[0] << 24;
		int second = s[1] << 16;
		int third = s[2] << 8;
		int fourth = s[3];
		int result = first + second + third + fourth;
		return result;
	}

	/**
	 * byte[]的裁剪，与String中的substring相似
	 * 
	 * @param src
	 *            源数组
	 * @param begin
	 *            开始处的下标
	 * @param count
	 *            截取的长度
	 * @return byte[]
	 */
	public static byte[] subBytes2(byte[] src, int begin, int count) {
		Logger.logInfo("1022",
				"ParseXml类中： byte[] subBytes(byte[] src, int begin, int count)");
		byte[] bs = new byte[count];
		// Copies count bytes starting at begin, so begin 2 and count 3 take src[2] to src[4]; a
		// range past the end of src throws.
		for (int i = begin; i < begin + count; i++)
			bs[i - begin] = src[i];
		return bs;
	}
}
