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
   * (choice submitted) goes on to the chosen homework's questions.
   */
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 8:
        this.activity.openCorrectSet();
        break;
      case 2:
        this.activity.loadingBar.setVisibility(View.GONE);
        this.activity.showMaterials();
        break;
      case 3:
        this.activity.loadingBar.setVisibility(View.GONE);
        this.activity.noHomeworkView.setVisibility(View.GONE);
        ManualHomeworkAdapter listAdapter = new ManualHomeworkAdapter(this.activity,
            this.activity.context, this.activity.homeworkList);
        this.activity.homeworkListView.setVisibility(View.VISIBLE);
        this.activity.homeworkListView.setAdapter(listAdapter);
        break;
      case 1:
        // The spinner stays disabled while there is no teaching material to choose.
        this.activity.categorySpinner.setEnabled(false);
        this.activity.loadingBar.setVisibility(View.GONE);
        this.activity.noHomeworkView.setVisibility(View.VISIBLE);
        this.activity.noHomeworkView.setText(this.activity.getString(R.string.not_add_teach_material));
        break;
      case 4:
        this.activity.loadingBar.setVisibility(View.GONE);
        this.activity.noHomeworkView.setVisibility(View.VISIBLE);
        this.activity.homeworkListView.setVisibility(View.GONE);
        break;
      case 9:
        this.activity.loadingBar.setVisibility(View.GONE);
        // Codes 9 and 6 both reload, but only 9 hides the progress bar.
        this.activity.loadTeachMaterials();
        break;
      case 6:
        this.activity.loadTeachMaterials();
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
