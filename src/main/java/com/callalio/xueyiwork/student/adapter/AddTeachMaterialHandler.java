/*
 * Turns the result code posted by the add-teaching-material worker into feedback on the adapter's
 * screen. Both handled codes hide the adapter's progress bar first; code 0 then shows a success
 * toast and broadcasts the add action, and code 1 shows a failure toast.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.callalio.xueyiwork.student.api.ToastUtil;

class AddTeachMaterialHandler extends Handler {
	
	final CategoryAdapter host;
	
	AddTeachMaterialHandler(CategoryAdapter father){
		this.host = father;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			host.progressBar.setVisibility(View.GONE);
			ToastUtil.showToast(host.context, "添加教材成功", Toast.LENGTH_SHORT);
			Intent intent = new Intent();
			// Receivers registered for this action learn that a material was added; any code other
			// than 0 or 1 is ignored.
			intent.setAction("com.callalio.xueyiwork.student.addTeachMaterial");
			host.context.sendBroadcast(intent);
			break;
		case 1:
			host.progressBar.setVisibility(View.GONE);
			ToastUtil.showToast(host.context, "添加教材失败", Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}
}
