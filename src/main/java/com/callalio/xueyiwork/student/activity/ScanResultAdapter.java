/*
 * Backs the scan result grid with activity.questions, which must be set before the adapter is
 * attached, as ScanResultHandler does for what 0. Each row shows a question number and the
 * student's answer, and a click opens that question's change-answer dialog.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.bean.QuestionForStudentBean;

public class ScanResultAdapter extends BaseAdapter {
	final ScanResultActivity activity;

	public ScanResultAdapter(ScanResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.questions.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScanResultViewHolder holder;
		// Rows are recycled, and the holder stored in the tag saves repeated findViewById calls.
		if (convertView == null) {
			convertView = View.inflate(activity.context, R.layout.view_scan_result, null);
			holder = new ScanResultViewHolder(activity);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.scan_result_LL);
			holder.questionNumberView = (TextView) convertView.findViewById(R.id.ques_number_TV);
			holder.answerView = (TextView) convertView.findViewById(R.id.scan_result_TV);
			convertView.setTag(holder);
		} else {
			holder = (ScanResultViewHolder) convertView.getTag();
		}
		QuestionForStudentBean bean = activity.questions.get(position);
		// A new listener is set on every bind, so a recycled row acts on the bean it now shows,
		// not an earlier one.
		holder.layout.setOnClickListener(new ScanResultItemClickListener(this, bean));
		// A quesNumber of 0 falls back to orderNumber, so quesNumber 0 with orderNumber 5 shows "5
		// .".
		if (bean.getQuesNumber() == 0) {
			holder.questionNumberView.setText((bean.getOrderNumber() + " ."));
		} else {
			holder.questionNumberView.setText((bean.getQuesNumber() + " ."));
		}
		holder.answerView.setText(bean.getStudentAnswer());
		return convertView;
	}
}
