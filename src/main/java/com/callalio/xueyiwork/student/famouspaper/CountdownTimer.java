/*
 * Runs on its own thread so that reading the paper stays off the UI thread. The result reaches the
 * page only as a message to the activity's handler.
 */
package com.callalio.xueyiwork.student.famouspaper;

import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.constant.StoragePaths;

import java.io.IOException;
import java.util.List;

/**
 * 读取已下载的试卷文件（PaperDownloader 存放的 dir<bankId>_<paperId>/<paperId>.xy），字号为 loadPaper 所用，题目放入
 * ActivityStack.questions，然后通知页面：2 加载完成，3 试卷无法读取
 */
class CountdownTimer extends Thread {
	final PaperExaminationAty activity;
	final float fontSize;

	CountdownTimer(PaperExaminationAty activity, float fontSize) {
		this.activity = activity;
		this.fontSize = fontSize;
	}

	@Override
	public void run() {
		List<QuestionItem> list = null;
		// The path is paperDir, then the saved user id, then "/dir" + bankId + "_" + paperId; for
		// example, bank 5 and paper 12 end in "/dir5_12".
		String dir = StoragePaths.paperDir + PrefsUtil.getString("xueyistudent_UserID") + "/dir"
				+ activity.bankId + "_" + activity.paperId;
		try {
			// paperId must be a numeric string. A NumberFormatException is not caught here, but
			// the finally block still reports 3 before the exception leaves the thread.
			list = FamousPaperLoader.loadPaper(Integer.parseInt(activity.paperId), dir, dir, dir + "/images/",
					activity.paperId + ".xy", fontSize, 0, 0, 0);
			if (list != null) {
				ActivityStack.questions.addAll(list);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Sent from finally, so the page always receives either 2 or 3, even when loading
			// throws. An empty but non-null list still counts as success.
			activity.sendBundledMessage(activity.messageHandler, null, null, list != null ? 2 : 3);
		}
	}
}
