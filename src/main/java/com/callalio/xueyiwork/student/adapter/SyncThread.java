/*
 * Checks the user's account on a background thread before consolidation exercises open. It calls
 * syncUser with the adapter's stored user id, name and type plus the school id from preferences,
 * then posts one code to the listener's handler. A null bean gives 4, an expired one gives 3, and
 * any other result gives 2.
 */
package com.callalio.xueyiwork.student.adapter;

import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StudentXmlApi;
import com.callalio.xueyiwork.student.bean.SyncReturnBean;

class SyncThread extends Thread {
    final ConsolidationClickListener parent;

    SyncThread(ConsolidationClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        String schoolId = PrefsUtil.getString("xueyistudent_schoolId");
        StudentXmlApi api = new StudentXmlApi(parent.adapter.context);
        SyncReturnBean syncReturnBean = api.syncUser(parent.adapter.userId, parent.adapter.username, parent.adapter.userType, 0, schoolId);
        if(syncReturnBean == null) {
            parent.handler.sendEmptyMessage(4);
        }
        else if(syncReturnBean.isExpire()) {
            parent.handler.sendEmptyMessage(3);
        }
        else {
            parent.handler.sendEmptyMessage(2);
        }
    }
}
