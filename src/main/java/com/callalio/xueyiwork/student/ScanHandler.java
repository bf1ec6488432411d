/*
 * Turns integer message codes (msg.what) into actions on a CameraPreviewTestActivity: showing
 * toasts, triggering a capture, restoring the size spinner, starting recognition, driving the
 * upload progress dialog and finishing the activity. Work posted from other threads reaches the
 * activity's views through this handler. Message codes not listed in the switch are ignored. Some
 * cases read arg1 or obj, so senders must fill those fields for the codes that use them.
 */
package com.callalio.xueyiwork.student;

import android.os.Handler;
import android.os.Message;
import android.widget.Spinner;
import android.widget.Toast;

import com.callalio.xueyiwork.student.api.ToastUtil;

class ScanHandler extends Handler {
    /**
     * Strong reference to the activity; every case reads its fields or calls its methods.
     */
    final CameraPreviewTestActivity activity;

    ScanHandler(CameraPreviewTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Spinner sizer;

        switch (msg.what) {
            case 1:// 显示错误信息 Toast
                // msg.obj must be a String for code 1, otherwise the cast throws.
                Toast.makeText(activity,
                        (String) msg.obj, Toast.LENGTH_LONG)
                        .show();
                break;
            case 2:
                // Skipped while the preview has not been created yet.
                if (activity.cameraPreview != null)
                    activity.cameraPreview.capture();
                break;
            case 0:// 恢复已选的尺寸
                sizer = activity
                        .findViewById(R.id.spinner_size);
                // -1 means no size was stored; position 0 is also skipped, so only positions 1 and
                // up are reapplied, with animation.
                if (ScanHelper.spinnerPosition != -1) {
                    if (ScanHelper.spinnerPosition != 0) {
                        sizer.setSelection(ScanHelper.spinnerPosition,
                                true);
                    }
                }
                break;
            case 3:// 开始扫描
                // The scanner is set up before the loading dialog closes and a new
                // RecognitionThread starts, replacing any earlier reference in frameProcessor.
                activity.initScanner();
                activity.dismissLoadingDialog();
                activity.frameProcessor = new RecognitionThread(activity);
                activity.frameProcessor.start();
                break;
            case 4:// 服务器中没有该作业的数据
                ToastUtil.showToast(activity.context, "服务器中没有该作业的数据", Toast.LENGTH_SHORT);
                activity.dismissLoadingDialog();
                activity.finish();
                break;
            case 5:// 没有获取到题目信息
                ToastUtil.showToast(activity.context, "没有获取到题目信息", Toast.LENGTH_SHORT);
                activity.dismissLoadingDialog();
                activity.finish();
                break;
            case 6:// 网络连接失败，扫描上传功能无法使用
                ToastUtil.showToast(activity.context, "网络连接失败，扫描上传功能无法使用", Toast.LENGTH_SHORT);
                // Unlike codes 4 and 5, this path does not dismiss the loading dialog before
                // finishing.
                activity.finish();
                break;
            case 7:// 开始上传
                // arg1 is forwarded unchanged to showUploadDialog.
                activity.showUploadDialog(msg.arg1);
                break;
            case 8:// 上传中
                // arg1 is the new progress value; progressDialog must already be non-null here.
                activity.progressDialog.setProgress(msg.arg1);
                break;
            case 9:// 上传完成
                activity.progressDialog.dismiss();
                ToastUtil.showToast(activity.context, "扫描结果上传完成", Toast.LENGTH_LONG);
                // finish() only schedules the activity to close, so the broadcast below is still
                // sent from this method.
                activity.finish();
                activity.sendFinishBroadcast();
                break;
            case 10:
                activity.finish();
                break;
            case 11:// 取消上传
                // Only the dialog is closed; the activity stays open after a cancelled upload.
                activity.progressDialog.dismiss();
                ToastUtil.showToast(activity.context, "您取消了上传扫描结果", Toast.LENGTH_LONG);
                break;
            case 12:// 显示加载对话框
                activity.showLoadingDialog();
                break;
        }
    }
}
