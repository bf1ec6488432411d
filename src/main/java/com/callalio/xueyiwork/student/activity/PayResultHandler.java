/*
 * Reacts to payment results on the handler's thread. For what 1, obj carries the raw result
 * string; it is parsed, and its status decides between success, pending and failure. For what 2,
 * obj carries a check result that is shown as a toast.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.callalio.xueyiwork.student.api.UserSession;

class PayResultHandler extends Handler {
    final ChoosePackageTypeActivity activity;

    PayResultHandler(ChoosePackageTypeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // For what 1, msg.obj must be a String, or the cast throws.
                com.alipay.sdk.g.d payResult = new com.alipay.sdk.g.d((String) msg.obj);

                String resultStatus = payResult.a;

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(activity.context, "支付成功", Toast.LENGTH_SHORT).show();

                    // On success the pay status is recorded as 1 and this screen finishes. A
                    // broadcast with the action below then goes out, so any receiver registered
                    // for it can close its own screen too.
                    UserSession.updatePayStatus(1, activity);
                    activity.finish();
                    Intent broadIntent = new Intent();
                    broadIntent.setAction("com.callalio.xueyiwork.student.ChoosePackageTypeActivity.finishActivity");
                    activity.sendBroadcast(broadIntent);
                } else {
                    // "8000" only shows a pending toast; the screen stays open and the pay status
                    // is not updated.
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activity.context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值判断为支付失败
                        Toast.makeText(activity.context, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 2: {
                // obj is shown through string concatenation, so a null obj appears as the text
                // null.
                Toast.makeText(activity.context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                break;
        }
    }
}
