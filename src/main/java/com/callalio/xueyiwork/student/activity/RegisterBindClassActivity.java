/*
 * Screen where a student binds to a class by entering a class number and a student number. The OK
 * button hides the keyboard, checks the network, trims and uppercases both inputs, and bindClass
 * then shows a progress dialog and runs BindClassRequestTask with the user id saved in
 * preferences. parseBindResult walks the XML reply with a pull parser and copies each known
 * element into preferences. It reports failures to uiHandler through an "index" value in the
 * message data: 1 for a missing or unparsable reply, 2 with "errorMsg" when the reply has a msg
 * element. Leaving through the title button or the back key sends a cancel broadcast, but only
 * when the screen was opened from MainFragAty.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.base.FragmentAty;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.customize.DialogHelper;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**注册绑定班级信息*/
public class RegisterBindClassActivity extends FragmentAty implements View.OnClickListener {
	Context context;
	/**班级号输入框*/
	private EditText classNoEdit;
	/**学号输入框*/
	private EditText stuNoEdit;
	/**
	 * 从哪个页面过来的
	 * 有可能是空
	 */
	private String fromWhich;

	//绑定班级的ui处理元素
	private final int stateNone = 0;
	private final int stateSuccess = 1;
	private final int stateFailure = 2;
	/**
	 * Both numbers hold the trimmed, uppercased input and are package-visible for the request
	 * task.
	 */
	String classNumber;
	String studentNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_bindclasslayout);
		XyApplication.getInstance().addActivity(this);
		context = this;
		initBindClassViews();
	}

	private void initBindClassViews() {
		// May be null when the intent has no FROM_WHICH extra; sendCancelBroadcast tests for null
		// before comparing.
		this.fromWhich = getIntent().getStringExtra("FROM_WHICH");
		// The inherited initViews runs before titleText and titleLeftLayout are used on the next
		// lines.
		this.initViews();
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.activity_main);
		linearLayout.setOnTouchListener(new HideKeyboardOnTouchListener(this));
		titleText.setText(this.getResources().getString(R.string.bindclass_str));
		titleLeftLayout.setOnClickListener(this);
		this.classNoEdit = (EditText)this.findViewById(R.id.class_no_ET);// 班级号
		this.stuNoEdit	= (EditText)this.findViewById(R.id.stu_no_ET);// 学号
		((Button) this.findViewById(R.id.ok_BTN)).setOnClickListener(this);// 确定按钮
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.basic_btn_title_left_layout://返回
				//发送取消绑定班级的广播
				sendCancelBroadcast();
				finish();
			break;
			case R.id.ok_BTN:// 确定
				//隐藏键盘
				InputMethodManager imm = (InputMethodManager) this.getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
				// Hides the keyboard before any check, so it closes even when the network check or
				// validation fails.
				imm.hideSoftInputFromWindow(this.classNoEdit.getWindowToken(),0);
				boolean state = NetworkUtil.isNetworkAvailable(this);//网络的可用性
				if(!state){
					new AlertDialog.Builder(this).setTitle(getString(R.string.warm_prompt)).setMessage(getString(R.string.network_error)).setPositiveButton(getString(R.string.set_network), new OpenWirelessSettingsListener(this)).setNegativeButton(getString(R.string.cancel_set_network),null).show();
				}else{
					// Trim comes before uppercasing, so " ab12 " is sent as "AB12".
					classNumber = classNoEdit.getText().toString().trim().toUpperCase();
					studentNumber = stuNoEdit.getText().toString().trim().toUpperCase();
					if (classNumber.equals("")||classNumber==null) {
						ToastUtil.showToast(context,
								this.getString(R.string.input_class_number), 0);
					}else if(studentNumber.equals("")||studentNumber==null){
						ToastUtil.showToast(context,
								this.getString(R.string.input_student_number), 0);
					}else {
						this.bindClass();
					}
				}
				
			break;
		default:
			break;
		}
	}

	/**
	 * 绑定班级<br>
	 */
	private void bindClass() {
		// Connectivity is checked again here because onClick's check and this call are separate
		// steps; when offline only a toast is shown and no dialog opens.
		boolean netState = NetworkUtil.isNetworkAvailable(context);//网络状态
		if (!netState) {
			ToastUtil.showToast(context,
					context.getString(R.string.net_notconnect), 0);
		} else {
			/**正在绑定中*/
			DialogHelper.showProgressDialog(this, this.getString(R.string.is_binding));
			// The same preference key can be overwritten by the zxxkuserid element of the bind
			// reply.
			String userId = PrefsUtil.getString("xueyistudent_UserID");//获取用户ID
			new Thread(new BindClassRequestTask(this, userId)).start();
		}
	}


	/**
	 * 解析服务器返回的数据
	 */
	final boolean parseBindResult(InputStream inputStream) {
		// A missing stream posts index 1, then falls through to return false.
		if (inputStream == null) {
			Message msg = Message.obtain();
			msg.getData().putInt("index", 1);
			this.uiHandler.sendMessage(msg);
		} else {
			try {
				XmlPullParser pullParser = Xml.newPullParser();
				pullParser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
				int event = pullParser.getEventType();
				// Only START_TAG events are inspected; nextText reads the element's text and moves
				// to its end tag, so next() continues after that element.
				while (event != XmlPullParser.END_DOCUMENT) {
					String name = pullParser.getName();// 获取解析器当前指向元素的名称
					switch (event) {
						case XmlPullParser.START_TAG:
							if ("studentid".equals(name)) {
								PrefsUtil.putString("xueyistudent_Student_Id", pullParser.nextText());
							} else if ("studentname".equals(name)) {
								PrefsUtil.putString("xueyistudent_StudentName", pullParser.nextText());
							} else if ("classid".equals(name)) {
								PrefsUtil.putString("xueyistudent_ClassId", pullParser.nextText());
							} else if ("gradename".equals(name)) {
								PrefsUtil.putString("xueyistudent_GradeName", pullParser.nextText());
							} else if ("classname".equals(name)) {
								PrefsUtil.putString("xueyistudent_ClassName", pullParser.nextText());
							} else if ("classnumber".equals(name)) {
								PrefsUtil.putString("xueyistudent_ClassNumber", pullParser.nextText());
							} else if ("schoolname".equals(name)) {
								PrefsUtil.putString("xueyistudent_SchoolName", pullParser.nextText());
							} else if ("levelname".equals(name)) {
								PrefsUtil.putString("xueyistudent_LevelName", pullParser.nextText());
							} else if ("zxxkuserid".equals(name)) {
								PrefsUtil.putString("xueyistudent_UserID", pullParser.nextText());
							} else if ("createdate".equals(name)) {
								PrefsUtil.putString("xueyistudent_CreateDate", pullParser.nextText());
							} else if ("isbind".equals(name)) {
								PrefsUtil.putString("xueyistudent_isBind", pullParser.nextText());
							} else if ("msg".equals(name)) {
								String errorMsg = pullParser.nextText();
								Message msg = Message.obtain();
								msg.getData().putInt("index", 2);
								msg.getData().putString("errorMsg", errorMsg);
								this.uiHandler.sendMessage(msg);
								return false;
							}
						break;
						default:
							break;
					}
					event = pullParser.next();
				}
				// This returns true only when the document ends without a msg element. Parse
				// exceptions post index 1 and return false.
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = Message.obtain();
				msg.getData().putInt("index", 1);
				this.uiHandler.sendMessage(msg);
				return false;
			}
		}
		return false;
	}

	/**
	 * 发送取消通知<br>
	 */
	private void sendCancelBroadcast(){
		// Only a launch from MainFragAty gets the cancel broadcast; any other or missing origin
		// just finishes.
		if(this.fromWhich!=null&&this.fromWhich.equals("MainFragAty")){
			Intent it = new Intent();
			it.setAction("com.callalio.xueyiwork.student.cancelBindClass");
			this.sendBroadcast(it);
		}
	}

	/**按键监听*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Handles only the first back-key event, not auto-repeats, and consumes it so the default
		// back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.sendCancelBroadcast();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**处理UI界面的变化*/
	Handler uiHandler = new BindClassResultHandler(this);
	/**
	 * Finishes first, then broadcasts the reload action so a listening class screen refreshes its
	 * data.
	 */
	final void finishAndReload() {
		this.finish();
		Intent it = new Intent();
		it.setAction("com.callalio.xueyiwork.student.MyClassActivity.loadData");
		this.sendBroadcast(it);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page-start and resume reporting here pair with the page-end and pause calls in onPause.
		StatisticsHelper.onPageStart(this.getClass().getName());
		StatisticsHelper.onResume(this);
	}

	@Override
	public void onPause() {
		StatisticsHelper.onPageEnd(this.getClass().getName());
		StatisticsHelper.onPause(this);
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		XyApplication.getInstance().removeActivity(RegisterBindClassActivity.this);
		super.onDestroy();
	}
}
