/*
 * Reads the saved student id for requests, using "0" until one is stored. It also records a
 * payment status and refreshes the membership due date from the server on a background thread.
 */
package com.callalio.xueyiwork.student.api;

import android.content.Context;

import com.callalio.xueyiwork.student.bean.StudentInfoBean;

/**
 * 当前登录学生的标识，供请求参数 studentid 使用
 */
public class UserSession {

    /** 已保存的学生ID，尚未获得时为"0" */
    public static String getStudentId() {
        String studentId = PrefsUtil.getString("xueyistudent_Student_Id");
        // An empty stored value, including a missing key, becomes "0".
        return studentId.length() == 0 ? "0" : studentId;
    }

    public static String getUserId() {
        return getStudentId();
    }

    public static String getSessionId() {
        return getStudentId();
    }

    public static String getToken() {
        return getStudentId();
    }

    /** 非资讯来源的文章沿用其频道ID */
    public static String mapChannelId(String channelId) {
        // Returns the id unchanged.
        return channelId;
    }

    /** 支付成功后记录支付状态，并从服务器重新获取会员到期日 */
    public static void updatePayStatus(int status, final Context context) {
        // Saved at once on the calling thread, before the refresh starts.
        PrefsUtil.putInt("xueyistudent_pay_status", status);
        new Thread() {
            @Override
            public void run() {
                // Looked up by the stored UserID, a different key from the student id above.
                StudentInfoBean student = new StudentXmlApi(context)
                        .getStudentInfo(PrefsUtil.getString("xueyistudent_UserID"));
                // On failure or a missing date the old due date is kept; the caller is never told
                // the outcome.
                if (student != null && student.getPayDueDate() != null) {
                    PrefsUtil.putString("xueyistudent_pay_due_date", student.getPayDueDate());
                }
            }
        }.start();
    }
}
