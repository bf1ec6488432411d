/*
 * Displays the student's bound class from saved preferences and offers going back, rebinding and
 * leaving the class. onCreate registers a receiver for the loadData broadcast, finds the views and
 * fills the name, school and class fields, and onDestroy unregisters that receiver.
 * fetchTempStudentId and exitClass each check connectivity first, then hand the request to a new
 * thread (ClassStatusPollRunnable or ClassBindCheckThread). The package-private methods, such as
 * parseStudentId, showStageDialog and sendNotGetStudentId, can be called from the same-package
 * handler, receiver and listener objects, each of which is given this activity.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.customize.DialogHelper;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.api.ToastUtil;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class MyClassActivity extends Activity implements View.OnClickListener {
	Context context;
	private TextView realNameView, schoolNameView, classNameView;
	private Button exitButton;
	private final int stageJunior = 0;
	private final int stageSenior = 1;
	private final int requestBind = 15;
	private final int requestUnbind = 16;
	private BroadcastReceiver receiver = new MyClassReceiver(this);

	Handler handler = new ClassHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_class);
		XyApplication.getInstance().addActivity(this);
		context = this;
		
		// Registered before the views are built. onDestroy unregisters this same receiver object.
		// Android throws IllegalArgumentException when unregistering a receiver that was never
		// registered, so the two calls must stay paired.
		registerLoadDataReceiver();
		
		initViews();
		showBindInfo();
	}
	
	private void initViews() {
		RelativeLayout titleLeftImageBtn = (RelativeLayout) findViewById(R.id.basic_btn_title_left_layout);
		titleLeftImageBtn.setOnClickListener(this);

		TextView titleTextView = (TextView) findViewById(R.id.basic_text_title);
		titleTextView.setText(getString(R.string.my_class));

		realNameView = (TextView) findViewById(R.id.real_name_TV);
		schoolNameView = (TextView) findViewById(R.id.school_name_TV);
		classNameView = (TextView) findViewById(R.id.class_name_TV);
		exitButton = (Button) findViewById(R.id.exit_class_BTN);
		exitButton.setOnClickListener(this);
		Button rebindButton = (Button) findViewById(R.id.rebind_BTN);
		rebindButton.setOnClickListener(this);

		// When the sFlag preference is true, both the exit and rebind buttons are hidden. It
		// defaults to false, so with no stored value both buttons stay visible.
		boolean sFlag = PrefsUtil.getBoolean("xueyistudent_sFlag", false);
		exitButton.setVisibility(sFlag ? View.GONE : View.VISIBLE);
		rebindButton.setVisibility(sFlag ? View.GONE : View.VISIBLE);
	}
	
	public void registerLoadDataReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.callalio.xueyiwork.student.MyClassActivity.loadData");
		registerReceiver(receiver, intentFilter);
	}

	final void showBindInfo() {
		// The student counts as bound only when the stored isBind string is exactly "true". Any
		// other value clears all three fields and makes the exit button non-clickable. The class
		// label joins the grade and class names with no separator.
		if (PrefsUtil.getString("xueyistudent_isBind").equals("true")) {
			exitButton.setClickable(true);
			realNameView.setText(PrefsUtil.getString("xueyistudent_StudentName"));
			classNameView.setText(PrefsUtil.getString("xueyistudent_GradeName") + PrefsUtil.getString("xueyistudent_ClassName"));
			schoolNameView.setText(PrefsUtil.getString("xueyistudent_SchoolName"));
		} else {
			exitButton.setClickable(false);
			realNameView.setText("");
			schoolNameView.setText("");
			classNameView.setText("");
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.basic_btn_title_left_layout:
			finish();
			break;
		case R.id.rebind_BTN:
			intent = new Intent(context, RegisterBindClassActivity.class);
			startActivity(intent);
			break;
		case R.id.exit_class_BTN:
			showExitDialog();
			break;
		default:
			break;
		}
	}
	
	private void showExitDialog() {
		new AlertDialog.Builder(context)
				.setTitle(getString(R.string.hint))
				.setMessage(getString(R.string.sure_to_exit_class))
				.setNegativeButton(getString(R.string.dialog_negative_btn), null)
				.setPositiveButton(getString(R.string.dialog_positive_btn),
						new ClassExitConfirmListener(this)).show();
	}

	/**
	 * Without a network, this posts the requestUnbind code (16) straight to the handler and starts
	 * no thread. Otherwise the polling runs on a new thread, off the UI thread.
	 */
	final void fetchTempStudentId() {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			handler.sendEmptyMessage(requestUnbind);
			return;
		}
		
		new Thread(new ClassStatusPollRunnable(this)).start();
	}

	/**
	 * Scans the XML for the first studentid start tag, stores its text under the Student_Id
	 * preference and returns true at once, without reading later tags. For example, a body
	 * containing <studentid>42</studentid> stores "42". A null stream, a document without that
	 * tag, or any exception while parsing returns false.
	 */
	final boolean parseStudentId(InputStream inStream) {
		boolean succeed = false;
		if (inStream != null) {
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(inStream, "UTF-8");

				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					String tagName = parser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("studentid".equals(tagName)) {
							String studentId = parser.nextText();
							PrefsUtil.putString("xueyistudent_Student_Id", studentId);
							succeed = true;
							return succeed;
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return succeed;
	}
	
	//选择学段
	final void showStageDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Back and outside taps cannot close this dialog, so the user has to pick a stage. The
		// positive button means senior high and the negative button means junior high.
		builder.setCancelable(false);
		builder.setMessage(getString(R.string.choose_junior_or_senior));
		builder.setPositiveButton(getString(R.string.senior_high_school), new SeniorHighClickListener(this));
		builder.setNegativeButton(getString(R.string.junior_high_school), new JuniorHighClickListener(this));
		builder.create().show();
	}
	
	final void sendNotGetStudentId() {
		Intent intent = new Intent();
		intent.setAction("com.callalio.xueyiwork.student.notGetStudentId");
		sendBroadcast(intent);
	}
	
	/**
	 * Offline, only a toast is shown. Online, the progress dialog is put up before the
	 * ClassBindCheckThread starts.
	 */
	final void exitClass() {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.showToast(context, context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
			return;
		}
		
		DialogHelper.showProgressDialog(context, getString(R.string.is_binding));
		new ClassBindCheckThread(this).start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatisticsHelper.onPageStart(getClass().getName());
		StatisticsHelper.onResume(this);
	}

	@Override
	protected void onPause() {
		StatisticsHelper.onPageEnd(getClass().getName());
		StatisticsHelper.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		XyApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
