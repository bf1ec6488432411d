/*
 * Caches one result row's container, number text and answer text; ScanResultAdapter stores it in
 * the row's tag.
 */
package com.callalio.xueyiwork.student.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

class ScanResultViewHolder {
	final ScanResultActivity activity;

	ScanResultViewHolder(ScanResultActivity activity) {
		this.activity = activity;
	}

	LinearLayout layout;
	TextView questionNumberView;
	TextView answerView;
}
