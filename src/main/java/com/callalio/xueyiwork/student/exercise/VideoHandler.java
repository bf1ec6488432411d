/*
 * Receives MembershipCheckThread's verdict for VideoFragment on the handler's Looper. It closes
 * the progress dialog and then opens the video list, shows the upgrade dialog or toasts that no
 * info came back.
 */
package com.callalio.xueyiwork.student.exercise;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ToastUtil;

class VideoHandler extends Handler {
	
	private final VideoFragment fragment;
	
	 VideoHandler(VideoFragment fragment){
		this.fragment = fragment;
	}
	 
	@Override
	public void handleMessage(Message msg) {
		// Each message first dismisses progressDialog, which onClick created before starting the
		// check thread. Codes other than 2, 3 and 4 only close the dialog.
		fragment.progressDialog.dismiss();
		
		switch(msg.what){
			case 2:
				fragment.openVideoList();
				break;
			case 3:
				fragment.showUpgradeDialog();
				break;
			case 4:
				ToastUtil.showToast(fragment.context, fragment.getString(R.string.back_is_null), Toast.LENGTH_SHORT);
				break;
		}
				
	}
}
