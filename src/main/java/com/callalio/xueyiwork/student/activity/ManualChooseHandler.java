package com.callalio.xueyiwork.student.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ToastUtil;

class ManualChooseHandler extends Handler {
  final ManualChooseActivity activity;

  ManualChooseHandler(ManualChooseActivity activity) {
    this.activity = activity;
  }

  /**
   * Code 2 means materials are ready and 1 means there are none. Code 3 shows the homework list
   * and 4 shows the empty state. Codes 6 and 9 reload after binding, 7 reports a failed join and 8
   * loads homework.
   */
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 8:
        this.activity.loadHomework();
        break;
      case 2:
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.showMaterialList();
        break;
      case 3:
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.emptyText.setVisibility(View.GONE);
        ManualHomeworkAdapter listAdapter = new ManualHomeworkAdapter(this.activity,
            this.activity.context, this.activity.homeworkList);
        this.activity.listView.setVisibility(View.VISIBLE);
        this.activity.listView.setAdapter(listAdapter);
        break;
      case 1:
        // Confirm stays disabled while there is no teaching material to choose.
        this.activity.confirmButton.setEnabled(false);
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.emptyText.setVisibility(View.VISIBLE);
        this.activity.emptyText.setText(this.activity.getString(R.string.not_add_teach_material));
        break;
      case 4:
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.emptyText.setVisibility(View.VISIBLE);
        this.activity.listView.setVisibility(View.GONE);
        break;
      case 9:
        this.activity.progressBar.setVisibility(View.GONE);
        // Codes 9 and 6 both reload, but only 9 hides the progress bar.
        this.activity.reloadAfterBind();
        break;
      case 6:
        this.activity.reloadAfterBind();
        break;
      case 7:
        // BindClassThread sends 7 when the join fails, and it is shown with the no-scan-permission
        // text.
        ToastUtil.showToast(this.activity.context, this.activity
                .getString(R.string.no_scan_permission),
            Toast.LENGTH_SHORT);
        break;
    }
  }
}
