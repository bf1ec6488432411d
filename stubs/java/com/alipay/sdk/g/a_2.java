// Stand-in for the Alipay SDK's obfuscated payment task com.alipay.sdk.g.a_2, which no registry
// serves. There is no billing here: a payment always answers "not paid" (status 6001, cancelled),
// which activity/PayResultHandler takes down its failure path. Only a test may make it answer
// paid, through setAnswer. A paid answer ("9000") first sends Alipay's payment notice for the
// order (the package the screen stored in prefs xueyistudent_packagetype / _packagemoney, for the
// user xueyistudent_UserID) to the order's notify_url, the app's ApiUrls.alipayNotifyUrl, as
// Alipay's server would; the app's server grants the paid time from that notice.
// Members as called by activity/ChoosePackageTypeActivity.
package com.alipay.sdk.g;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.constant.ApiUrls;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class a_2 {
    /** Status the stand-in answers with; "6001" = payment cancelled, not paid. */
    public static final String UNPAID = "6001";

    private static String answer = UNPAID;

    private final Handler handler;

    public a_2(Activity activity, Handler handler) {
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
                if ("9000".equals(status)) {
                    notifyPaid();
                }
                String raw = "resultStatus={" + status + "};memo={};result={}";
                Message msg = Message.obtain(handler, 1, raw);
                msg.sendToTarget();
            }
        }.start();
    }

    /** Alipay's asynchronous notice of a finished trade, POSTed to the order's notify_url. */
    private static void notifyPaid() {
        String stamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        try {
            String body = "notify_type=trade_status_sync&trade_status=TRADE_SUCCESS"
                    + "&out_trade_no=" + URLEncoder.encode(PrefsUtil.getString("xueyistudent_UserID") + "_" + stamp, "UTF-8")
                    + "&trade_no=" + stamp
                    + "&subject=" + URLEncoder.encode(PrefsUtil.getString("xueyistudent_packagetype"), "UTF-8")
                    + "&total_fee=" + URLEncoder.encode(PrefsUtil.getString("xueyistudent_packagemoney"), "UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL(ApiUrls.alipayNotifyUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            while (in.read() >= 0) {
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
