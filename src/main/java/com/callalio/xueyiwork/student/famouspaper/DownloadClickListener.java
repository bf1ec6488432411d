/*
 * Click listener that PaperDownloadAdapter sets on each download button, keeping a reference back
 * to that adapter.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.view.View;

/** 下载按钮点击监听 */
class DownloadClickListener implements View.OnClickListener {
	final PaperDownloadAdapter adapter;
	DownloadClickListener( PaperDownloadAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
	}
}
