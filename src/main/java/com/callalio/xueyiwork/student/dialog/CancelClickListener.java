/*
 * Handles the dialog's cancel button by storing false under the xueyistudent_isCheckNetType
 * preference, starting playback in the hosting activity and then dismissing the dialog.
 */
package com.callalio.xueyiwork.student.dialog;

import android.view.View;

import com.callalio.xueyiwork.student.api.PrefsUtil;

class CancelClickListener implements View.OnClickListener {

    final NetworkTypeDialog dialog;

    CancelClickListener(NetworkTypeDialog dialog){
        this.dialog=dialog;
    }

    @Override
    public void onClick(View view) {
        PrefsUtil.saveValue("xueyistudent_isCheckNetType", Boolean.valueOf(false));
        dialog.activity.playVideo();
        dialog.dismiss();
    }
}
