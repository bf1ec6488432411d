/*
 * Holds one exam row's three text views and its action button, with the adapter it was made for.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.widget.Button;
import android.widget.TextView;

class ExamItemViewHolder {
	final PaperDownloadAdapter adapter;
	TextView titleView;
	TextView subtitleView;
	TextView statusView;
	Button actionButton;

	ExamItemViewHolder(PaperDownloadAdapter adapter) {
		this.adapter = adapter;
	}
}
