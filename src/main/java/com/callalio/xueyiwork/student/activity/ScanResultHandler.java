/*
 * Turns ScanResultActivity's background results into UI changes: 0 stores the loaded question list
 * and attaches a fresh adapter, 1 shows the empty text, 2 reloads the homework after an answer
 * update succeeded, and 3 reports that the update failed.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.bean.QuestionForStudentBean;

import java.util.List;

class ScanResultHandler extends Handler {
	final ScanResultActivity activity;

	ScanResultHandler(ScanResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.progressBar.setVisibility(View.GONE);
			// The list must be stored before the adapter is built, since getCount reads it.
			activity.questions = (List<QuestionForStudentBean>) msg.obj;
			activity.resultGrid.setAdapter(new ScanResultAdapter(activity));
			break;
		case 1:
			activity.progressBar.setVisibility(View.GONE);
			activity.emptyText.setVisibility(View.VISIBLE);
			break;
		case 2:
			activity.loadHomework();
			break;
		case 3:
			activity.progressBar.setVisibility(View.GONE);
			ToastUtil.showToast(activity.context,
					activity.getString(R.string.update_scan_result_failure),
					Toast.LENGTH_SHORT);
			break;
		}
	}
}
