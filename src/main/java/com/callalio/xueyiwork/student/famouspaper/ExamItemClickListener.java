/*
 * Handles a tap on an exam row: a paper already stored for this bank opens at once, otherwise it
 * is downloaded and the callback opens it on success.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.view.View;
import android.widget.AdapterView;

import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PaperDownloader;

class ExamItemClickListener implements AdapterView.OnItemClickListener {
	final FamousExamListAty activity;

	ExamItemClickListener(FamousExamListAty activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		boolean exist = PaperFileChecker.paperFileExists(activity, activity.bankId + "", (activity.paperList.get(position)).getPaperId());
		if (exist) {
			activity.openPaper(position);
		} else {
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				// With no network nothing is downloaded; only a dialog is shown.
				NetworkUtil.showNoNetworkDialog(activity);
			} else {
				// The row position goes through the downloader so the callback can open the same
				// row.
				PaperDownloader paperDownloader = new PaperDownloader(activity, activity.bankId + "", (activity.paperList.get(position)).getPaperId(), position);
				paperDownloader.setCallback(new ExamItemDownloadCallback(this));
				paperDownloader.start();
			}
		}
	}
}
