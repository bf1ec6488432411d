/*
 * Shows the result grid for a scanned homework. onCreate binds the views, then loadHomework copies
 * the homework ids, the two flags and the session user id from the intent into package-visible
 * fields and starts ScanResultLoadThread when online. submitAnswerChange shows the progress bar
 * and starts UpdateScanResultThread for one question's new answer. ScanResultHandler, bound to
 * this activity, receives messages on the main thread.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.api.UserSession;
import com.callalio.xueyiwork.student.bean.QuestionForStudentBean;
import com.callalio.xueyiwork.student.constant.XyApplication;

import java.util.List;

/**二维码识别结果界面*/
public class ScanResultActivity extends Activity implements View.OnClickListener {
	Context context;
	/**结果列表*/
	GridView resultGrid;
	/**无数据时显示*/
	TextView emptyText;
	ProgressBar progressBar;
	/**
	 * homework_id 作业ID
	 * request_id 用户ID
	 */
	String homeworkId;
	String homeworkAssignId;
	String requestId;
	/** 由TOOL_FLAG传入 */
	int toolFlag = 0;
	/** 由STUDENT_UPDATE_ANSWER_FLAG传入 */
	int updateAnswerFlag = 0;
	List<QuestionForStudentBean> questions;
	Handler uiHandler = new ScanResultHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_scan_result);
		context = this;
		initViews();
		// Must follow initViews because loadHomework touches progressBar when the network is down.
		loadHomework();
	}

	private void initViews() {
		RelativeLayout back_rl = (RelativeLayout) findViewById(R.id.basic_btn_title_left_layout);//返回
		back_rl.setOnClickListener(this);
		String homeworkName = getIntent().getStringExtra("HOMEWORK_NAME"); //作业的名字

		TextView titleName = (TextView) findViewById(R.id.basic_text_title);
		titleName.setMaxEms(10);
		titleName.setText(homeworkName);
		titleName.setSingleLine();
		// Same as TruncateAt.END: an over-long title is cut at its end with an ellipsis.
		titleName.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

		resultGrid = (GridView) findViewById(R.id.scan_result_GV);//结果列表
		emptyText = (TextView) findViewById(R.id.no_get_data_TV);//无数据时显示
		progressBar = (ProgressBar) findViewById(R.id.loading_PB);//正在加载
	}

	/**加载作业*/
	final void loadHomework() {
		homeworkId = getIntent().getStringExtra("HOMEWORK_ID");//作业ID
		homeworkAssignId = getIntent().getStringExtra("HOMEWORK_ASSIGN_ID");
		requestId = UserSession.getUserId();
		// Both flags default to 0 when the intent does not carry them.
		toolFlag = getIntent().getIntExtra("TOOL_FLAG", 0);
		updateAnswerFlag = getIntent().getIntExtra("STUDENT_UPDATE_ANSWER_FLAG", 0);
		//获取网络的状态
		boolean state = NetworkUtil.isNetworkAvailable(context);
		// When offline the spinner is hidden and a toast is shown; nothing is loaded, and nothing
		// here retries.
		if (!state) {
			progressBar.setVisibility(View.GONE);
			ToastUtil.showToast(context, context.getString(R.string.net_notconnect), 0);
		} else {
			/**从网络加载*/
			new ScanResultLoadThread(this).start();
		}
	}

	/**启动更新线程*/
	final void submitAnswerChange(int questionId, String answer) {
		// The spinner is shown before the network check and hidden again at once when offline.
		progressBar.setVisibility(View.VISIBLE);
		boolean state = NetworkUtil.isNetworkAvailable(context);
		//当网络不可用是要进入提示
		if (!state) {
			progressBar.setVisibility(View.GONE);
			ToastUtil.showToast(context, context.getString(R.string.net_notconnect), 0);
		} else {
			/**线程进行异步操作，更新*/
			new UpdateScanResultThread(this, questionId, answer).start();
		}
	}
	//点击事件处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.basic_btn_title_left_layout:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsHelper.onPageStart(this.getClass().getName());
		StatisticsHelper.onResume(this);
	}

	@Override
	protected void onPause() {
		StatisticsHelper.onPageEnd(this.getClass().getName());
		StatisticsHelper.onPause(this);
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		XyApplication.getInstance().removeActivity(ScanResultActivity.this);
		super.onDestroy();
	}
}
