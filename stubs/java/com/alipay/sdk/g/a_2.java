// Stand-in for the Alipay SDK's obfuscated payment task com.alipay.sdk.g.a_2, which no registry
// serves. There is no billing here: a payment always answers "not paid" (status 6001, cancelled),
// which activity/PayResultHandler takes down its failure path. Only a test may make it answer
// paid, through setAnswer. Members as called by activity/ChoosePackageTypeActivity.
package com.alipay.sdk.g;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class a_2 {
    /** Status the stand-in answers with; "6001" = payment cancelled, not paid. */
    public static final String UNPAID = "6001";

    private static String answer = UNPAID;

    private final Activity activity;
    private final Handler handler;

    public a_2(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /** For tests only: the status the next payments answer with (e.g. "9000"). */
    public static void setAnswer(String status) {
        answer = status;
    }

    /** Starts the payment; its raw result arrives in the handler as message 1. */
    public void a() {
        final String status = answer;
        new Thread() {
            @Override
            public void run() {
                String raw = "resultStatus={" + status + "};memo={};result={}";
                Message msg = Message.obtain(handler, 1, raw);
                msg.sendToTarget();
            }
        }.start();
    }
}
