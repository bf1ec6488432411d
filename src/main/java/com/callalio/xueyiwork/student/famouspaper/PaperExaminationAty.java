/*
 * Hosts the exam view of a famous paper. It reads the paper id, bank id and source type from the
 * launching intent, then wires a ViewPager with a slowed scroller and a PageChangeListener before
 * loading starts. Several fields are static, so other classes can read them and each new instance
 * overwrites them. A RestartReceiver is registered in onCreate and unregistered in onDestroy,
 * which also clears the shared ActivityStack.questions list. Loading shows managed dialog 0 and,
 * for source type 1, starts a CountdownTimer.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.base.FragmentAty;
import com.callalio.xueyiwork.student.customize.SlowScroller;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 试卷考试页面
 */
@SuppressLint("CommitPrefEdits")
public class PaperExaminationAty extends FragmentAty implements
		View.OnClickListener {

	/**
	 * Set in onCreate; the receiver registration goes through this reference, so the assignment
	 * must come first.
	 */
	public static PaperExaminationAty instance;
	/**
	 * 来源类型
	 */
	public static int where = 0;
	private String paperTitle;
	private String isPaper;
	/**
	 * Static so other classes can reach the pager; each onCreate replaces it.
	 */
	public static ViewPager viewPager;
	public String paperContent;
	// 传过来的参数
	String paperId;
	String bankId;
	int pageIndex = 0;
	private Map<String, String> params;
	private Button lookButton;
	private LinearLayout bottomLayout;
	ProgressDialog progressDialog;
	private RestartReceiver restartReceiver;

	/**
	 * 来源标志类型
	 */
	public static int sourceType;

	private int subjectId = 0;// 科目id
	int index = 1;
	PaperDetailHolder detailHolder;

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paper_detail_every_year_to_exam);
		// If the progress dialog fails to show, the error is only printed and loading continues
		// without it.
		try {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("数据加载中,请等待...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		instance = this;
		restartReceiver = new RestartReceiver(PaperExaminationAty.this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.RestartAction");
		PaperExaminationAty.instance.registerReceiver(restartReceiver, filter);

		where = 7;

		// Must come before startLoading, which reads sourceType to decide on the countdown.
		readIntentExtras();
		bindViews();
		initViews();

		titleText.setText(getString(R.string.my_famous_paper));
		titleLeftLayout.setOnClickListener(this);
		// 200 ms per page turn, applied by replacing the pager's scroller through reflection.
		setScrollDuration(viewPager, 200);
		params = new HashMap<String, String>();
		params.put("bankid", bankId);
		params.put("id", paperId);

		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		startLoading(where);
	}

	private void readIntentExtras() {
		try {
			// If the intent has no extras, getExtras() returns null and the catch skips every
			// later field, leaving the static sourceType at its previous value.
			paperId = getIntent().getExtras().getString("id");
			bankId = getIntent().getExtras().getString("bankID");
			// -1 when the extra is absent; 1 starts the countdown, and 4 also reads subjectID.
			sourceType = getIntent().getIntExtra("isXYOrDB", -1);
			paperTitle = getIntent().getStringExtra("paperTitle");
			if (sourceType == 4) {
				subjectId = getIntent().getExtras().getInt("subjectID", 0);
			}
			index = getIntent().getIntExtra("index", 0);

			if (where == -1) {
				where = 7;
			}
			isPaper = getIntent().getStringExtra("isPaper");
			Logger.logVerbose("PaperExaminationAty", "==-->mWhere1:="
					+ where + " isPaper:=" + isPaper);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindViews() {
		viewPager = (ViewPager) findViewById(R.id.paper_detail_viewpager);
		lookButton = (Button) findViewById(R.id.look_btn_over);
		bottomLayout = (LinearLayout) findViewById(R.id.btn_bottom_linearlayout);
		bottomLayout.setVisibility(View.GONE);
	}

	public long startTime;

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			params = null;
			// ActivityStack.questions is static and shared, so leaving the exam empties it for the
			// next one.
			if (ActivityStack.questions.size() > 0) {
				ActivityStack.questions.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Pairs with the registerReceiver call in onCreate; skipping it leaks the receiver.
		unregisterReceiver(restartReceiver);
	}

	/**
	 * 设置ViewPager翻页动画的时间
	 * 
	 * @param viewpager
	 * @param time
	 */
	private void setScrollDuration(ViewPager viewpager, int time) {
		try {

			// mScroller is ViewPager's private scroller field; replacing it with a SlowScroller
			// lets setDuration control page-turn time.
			Field viewPager = ViewPager.class.getDeclaredField("mScroller");
			viewPager.setAccessible(true);
			SlowScroller scroller = new SlowScroller(viewpager.getContext(),
					new AccelerateInterpolator());
			viewPager.set(viewpager, scroller);
			scroller.setDuration(time);

		} catch (SecurityException e) {
			// Each reflection failure shows a type 0 alert with its own code (1005 to 1008)
			// instead of crashing.
			DialogHelper.showAlert(this, "页面初始化出错(1005)", 0);
		} catch (NoSuchFieldException e) {
			DialogHelper.showAlert(this, "文件没有找到(1006)", 0);
		} catch (IllegalArgumentException e) {
			DialogHelper.showAlert(this, "设置数据异常(1007)", 0);
		} catch (IllegalAccessException e) {
			DialogHelper.showAlert(this, "页面初始化出错(1008)", 0);
		}
	}

	private void startLoading(int where) {
		// Timestamp in milliseconds of when loading began.
		startTime = System.currentTimeMillis();
		showDialog(0);

		lookButton.setVisibility(View.GONE);

		// Only source type 1 gets a countdown, which receives the hidden button's text size.
		if (sourceType == 1) {
			new CountdownTimer(this, lookButton.getTextSize()).start();
		}
	}

	final void sendBundledMessage(Handler handler, String key, String arg,
			int what) {
		Message message = new Message();
		// The bundle entry is added only when both key and value are given; what is always set.
		if (key != null && arg != null)
			message.getData().putString(key, arg);
		message.what = what;
		handler.sendMessage(message);
	}

	Handler messageHandler = new MessageHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.basic_btn_title_left_layout:
			closeActivity();
			break;
		}
	}

	private void closeActivity() {
		this.finish();
	}

	int lastSelection = -1;
	int pendingSelection = -1;

	/**
	 * 应用统计。
	 */
	@Override
	protected void onResume() {
		super.onResume();
		StatisticsHelper.onPageStart(getClass().getName());
		StatisticsHelper.onResume(this);
	}

	/**
	 * 应用统计。
	 */
	@Override
	protected void onPause() {
		super.onPause();
		StatisticsHelper.onPageEnd(getClass().getName());
		StatisticsHelper.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PaperExaminationAty.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
