/*
 * Checks whether a downloaded paper file exists under the current user's folder in the paper
 * directory.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.content.Context;

import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.constant.StoragePaths;

import java.io.File;

public class PaperFileChecker {
	/**
	 * 判断试卷文件是否存在
	 * 
	 * @param context
	 * @param dirCatalog
	 *            试卷目录号
	 * @param paperId
	 *            试卷ID
	 * @return boolean
	 */
	public static boolean paperFileExists(final Context context,
			String dirCatalog, String paperId) {
		// dirCatalog "3" and paperId "42", for example, give the user's folder followed by
		// dir3_42/42.xy.
		String filePath = StoragePaths.paperDir
				+ PrefsUtil.getString("xueyistudent_UserID") + "/dir" + dirCatalog
				+ "_" + paperId + "/" + paperId + ".xy";

		File f = new File(filePath);
		// 如果文件存在，返回true;
		return f.exists();
	}
}
