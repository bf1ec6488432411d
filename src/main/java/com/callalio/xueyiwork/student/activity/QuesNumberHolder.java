/*
 * View holder for one cell of SmartPushResultAdapter that caches the cell's layout and number
 * label, so recycled cells skip the lookups.
 */
package com.callalio.xueyiwork.student.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

class QuesNumberHolder {

	QuesNumberHolder(SmartPushResultActivity activity) {
		this.activity = activity;
	}

	final SmartPushResultActivity activity;

	LinearLayout layout;
	TextView numberView;

}
