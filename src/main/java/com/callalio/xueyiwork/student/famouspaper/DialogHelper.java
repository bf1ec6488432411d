/*
 * Builds and shows a cancelable two-button alert with the caller's message, picking its labels by
 * alertType. The first label of each pair goes on the negative button with a
 * FinishContextListener. The second goes on the positive button with a CancelOrFinishListener that
 * also receives alertType.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.app.AlertDialog;
import android.content.Context;

import com.callalio.xueyiwork.student.R;

public class DialogHelper {
	/**
	 * 显示提示对话框，alertType为0时按钮为确定/取消，否则为保存/不保存
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showAlert(Context context, String msg, int alertType) {
		String positiveText = context.getResources().getString(
				R.string.dialog_positive_btn);// 获得 确定
		String negativeText = context.getResources().getString(
				R.string.dialog_negative_btn);// 获得 取消
		if (alertType != 0) {
			positiveText = context.getResources().getString(
					R.string.dialog_positive_btnsave);// 获得 保存
			negativeText = context.getResources().getString(
					R.string.dialog_negative_btnnosave);// 获得 不保存
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setCancelable(true);
		builder.setNegativeButton(positiveText, new FinishContextListener(
				context));
		builder.setPositiveButton(negativeText, new CancelOrFinishListener(
				alertType, context));
		// Any exception from showing the dialog is printed and swallowed, so callers get no signal
		// that it failed.
		try {
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
