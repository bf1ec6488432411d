/*
 * Registration screen that first requests an SMS authentication code for a phone number and then
 * submits the full registration. The code button validates the phone, starts a 120-second
 * countdown timer and launches SendAuthCodeThread; the submit button validates every field,
 * disables itself and launches RegisterUserThread. parseResponse reads the server's XML reply and
 * uses the step field to tell a code reply (1 or 2) from a registration reply (3). It stores
 * applyId, userId or the error code and message in package-visible fields and posts numeric
 * messages to uiHandler. Most fields are package-private, so helper classes in this package can
 * share them.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.constant.XyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/***
 * 注册界面
 */
public class RegisterActivity extends Activity implements
		View.OnClickListener {

	/**
	 * 界面控件
	 */
	EditText phoneEdit; // 输入手机号
	private EditText authCodeEdit;//验证码
	EditText userNameEdit;//用户名
	EditText pwdEdit;//密码
	private EditText repeatPwdEdit;//重复密码
	
	Button submitButton;//提交
	Button authButton;//获取验证码
	/**
	 * 手机号码
	 */
	String phone;
	
	String userName;//用户名
	
	String password;//密码
	
	private String repeatPassword;//重复密码
	/**
	 * 用户输入的验证码
	 */
	String authCode = "";
	/**
	 * 步骤号标记<br>
	 * 1——手机号验证步骤<br>
	 * 3——提交注册信息<br>
	 */
	short step = 0;
	/**
	 * 倒计时定时器
	 */
	AuthCodeCountDownTimer timer;
	/** 倒计时总时间*/
	private int authCodeTimeout = 120000;
	/** * 申请ID */
	String applyId = "";
	/** 用户ID,“SUCCESS”时由此返回 */
	private String userId = "";
	/** * 错误信息,“ERROR”时有此消息 */
	String errorMsg = "";
	/** * 错误号,“ERROR”时有此消息 */
	private String errorCode = "";
	/**
	 * 请求类型
	 */
	int requestType = 1;
	AlertDialog promptDialog;
	private AlertDialog dialog = null;
	boolean submitting = false;//注册中
	/**处理UI请求相关参数*/
	boolean isLoading = false;
	int countdownTicks = 0;
	/**
	 * Built as a field initializer while the activity is constructed on the main thread, so its
	 * messages are handled there even when parseResponse posts them from a worker thread.
	 */
	Handler uiHandler = new RegisterHandler(this);
	Handler handler;
	Runnable timerTask = new AuthCodeCountdownTask(this);
	/**
	 * Static reference set in onCreate; requestAuthCode uses it for its second network check and
	 * the offline toast.
	 */
	public static RegisterActivity activityInstance = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		// Registers with the application-wide activity list; onDestroy removes it again, so the
		// two calls must stay paired.
		XyApplication.getInstance().addActivity(this);
		activityInstance = this;
		initViews();
		handler = new Handler();
	}

	/** * 初始化UI界面 */
	private void initViews() {
		LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
		llBack.setOnClickListener(this);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.activity_main);
		linearLayout.setOnTouchListener(new HideKeyboardTouchListener(this));
		phoneEdit = (EditText) findViewById(R.id.et_PhoneNum);// 输入手机号
		authCodeEdit = (EditText) findViewById(R.id.et_Num);//验证码
		userNameEdit = (EditText)findViewById(R.id.et_the_userName);//用户名
		pwdEdit = (EditText)findViewById(R.id.pwd_ET);//密码
		repeatPwdEdit = (EditText)findViewById(R.id.et_pwd_again);//再次输入密码
		authButton = (Button) findViewById(R.id.btn_getAuthNum);
		authButton.setOnClickListener(this);
		submitButton = (Button)findViewById(R.id.btn_sumbitReg);//提交
		submitButton.setOnClickListener(this);
	}

	/** 按钮点击监听 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				finish();
			break;
			case R.id.btn_getAuthNum://获取验证码
				// Checks connectivity before requesting a code; when offline, the dialog's
				// positive button goes through WirelessSettingsClickListener and the null negative
				// listener only dismisses it.
				boolean netState = NetworkUtil.isNetworkAvailable(this);//网络的可用性
				if(!netState){
					new AlertDialog.Builder(this).setTitle(getString(R.string.warm_prompt)).setMessage(getString(R.string.network_error)).setPositiveButton(getString(R.string.set_network), new WirelessSettingsClickListener(this)).setNegativeButton(getString(R.string.cancel_set_network),null).show();
				}else{
					requestAuthCode();
				}
			break;
			case R.id.btn_sumbitReg:
				// Every value is trimmed before checking, so input made only of spaces counts as
				// empty.
				password = pwdEdit.getText().toString().trim();
				userName = userNameEdit.getText().toString().trim();
				repeatPassword = repeatPwdEdit.getText().toString().trim();
				authCode = authCodeEdit.getText().toString().trim();
				phone = phoneEdit.getText().toString().trim();
				Logger.logError("ceshi", password.length()+"//"+repeatPassword.length()+"//"+userName.length());
				// Checks run in a fixed order (phone, code, user name, password, repeat). The
				// first failure shows a toast, focuses that field and breaks out of the switch, so
				// each tap reports one error; for example, a 10-digit phone stops here.
				if (phone.equals("")) {//验证手机号码
					showToast(getString(R.string.phone_num_is_null));
					phoneEdit.requestFocus();
					break;
				} else if (phone.length() != 11) {
					showToast(getString(R.string.phone_num_length_error));
					phoneEdit.requestFocus();
					break;
				}

				if (authCode.length() == 0) {//验证验证码
					showToast(getString(R.string.auth_code_is_null));
					authCodeEdit.requestFocus();
					break;
				} else if (authCode.length() < 5&&authCode.length()>0) {
					showToast(getString(R.string.auth_code_length_error));
					authCodeEdit.requestFocus();
					break;
				} 
				
				if (userName.length() == 0) {//验证用户名
					showToast(getString(R.string.username_is_null));
					userNameEdit.setText("");
					userNameEdit.requestFocus();
					break;
				} else if (userName.length() < 3&&userName.length()>0) {
					showToast(getString(R.string.username_length_error));
					userNameEdit.requestFocus();
					break;
				}else if(userName.equals("null")){
					showToast(getString(R.string.username_illegal));
					userNameEdit.setText("");
					userNameEdit.requestFocus();
					break;
				}
				if (password.length() == 0) {//验证用户名密码
					showToast(getString(R.string.pwd_is_null));
					pwdEdit.setText("");
					pwdEdit.requestFocus();
					break;
				}
				// The literal "null" is tested before the length, so "null" gets the
				// illegal-password message rather than the too-short one.
				if(password.equals("null")){
					showToast(getString(R.string.pwd_illegal));
					pwdEdit.setText("");
					pwdEdit.requestFocus();
					break;
				}
				if (password.length() < 6&&password.length()>0) {
					showToast(getString(R.string.pwd_length_error));
					pwdEdit.requestFocus();
					break;
				} 
				if (repeatPassword.length() == 0) {
					showToast(getString(R.string.repeat_pwd_is_null));
					repeatPwdEdit.setText("");
					repeatPwdEdit.requestFocus();
					break;
				}else if (!password.equals(repeatPassword)) {
					showToast(getString(R.string.new_repeat_pwd_different));
					repeatPwdEdit.setText("");
					repeatPwdEdit.requestFocus();
					break;
				}
				// Only a warning with no break: a password equal to the user name still goes on to
				// submission.
				if (password.equals(userName)) {
					showToast(getString(R.string.username_pwd_is_same));
				}
				boolean state = NetworkUtil.isNetworkAvailable(this);//网络的可用性
				if(!state){
					new AlertDialog.Builder(this).setTitle(getString(R.string.warm_prompt)).setMessage(getString(R.string.network_error)).setPositiveButton(getString(R.string.set_network), new WirelessSettingsDialogListener(this)).setNegativeButton(getString(R.string.cancel_set_network),null).show();
				} else{
					// Disabled before the thread starts so a second tap cannot launch another
					// registration while one is running.
					submitButton.setEnabled(false);
					submitRegister();
				}
			break;
			default:
			break;
		}
	}

	/**
	 * 发送请求手机验证码了
	 * 访问网络并解析返回结果<br>
	 */
	private void requestAuthCode() {
		// Marks the request as a code request, so parseResponse takes its ApplyID branch for this
		// reply.
		step = 1;
		// Unlike the submit path this value is not trimmed, so a number with surrounding spaces
		// fails the 11-character check and the field is cleared.
		phone = phoneEdit.getText().toString();
		if (phone.equals("")) {
			showToast(getString(R.string.phone_num_is_null));
			phoneEdit.requestFocus();
		} else if (phone.length() != 11) {
			showToast(getString(R.string.phone_num_length_error));
			phoneEdit.setText("");
			phoneEdit.requestFocus();
		} else {
			showToast(getString(R.string.start_get_auth_code));
			uiHandler.sendEmptyMessage(9);
			// 120000 ms total with 1000 ms ticks gives up to 120 ticks; the timer starts before
			// the network check, so it runs even when no request is sent.
			timer = new AuthCodeCountDownTimer(this, authCodeTimeout, 1000);
			timer.start();
			boolean state = NetworkUtil.isNetworkAvailable(activityInstance);//网络的可用性
			if(!state){
					ToastUtil.showToast(activityInstance, activityInstance
							.getString(R.string.net_notconnect), 0);
			}else{
				new SendAuthCodeThread(this).start();
			}
			
		}
	}

	/**
	 * 注册<br>
	 * 在子线程中提交注册信息
	 */
	private void submitRegister() {
		new RegisterUserThread(this).start();
	}


	/**
	 * 解析服务器返回结果<br>
	 * @param inputStream 户端接收服务器对请求的响应所得的数据流
	 * @return true-解析成功<br>
	 * false-解析失败
	 */
	final boolean parseResponse(InputStream inputStream) {

		// A null stream returns false without posting any UI message.
		if (inputStream == null) {
			return false;
		}
		// DOCTYPE declarations are refused where the parser supports that feature; if it does not,
		// the exception is ignored and parsing continues with defaults.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// 禁止DOCTYPE声明，防止外部实体注入
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// 解析器不支持该特性时沿用默认设置
		}
		DocumentBuilder builder = null;
		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			Logger.printOut(getString(R.string.document_parse_config_error));
			e.printStackTrace();
		} catch (Exception e) {
			Logger.printOut(getString(R.string.document_parse_config_error));
			e.printStackTrace();
		}
		Document document;
		try {
			// Any parse or read failure returns false without posting a message to uiHandler.
			document = builder.parse(inputStream);
		} catch (SAXException e) {
			Logger.printOut(getString(R.string.document_parse_sax_error));
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			Logger.printOut(getString(R.string.document_parse_read_write_error));
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			Logger.printOut(getString(R.string.document_parse_sax_error));
			e.printStackTrace();
			return false;
		}
		Element rootElement = document.getDocumentElement();
		Logger.printOut(getString(R.string.root_name) + rootElement.getNodeName());
		// getAttribute returns an empty string when the attribute is absent, so such a reply
		// matches neither branch and the method returns false.
		String response = rootElement.getAttribute("response");
		Logger.printOut(getString(R.string.s_value)+ response);
		// On success, step 1 or 2 stores the first ApplyID text, switches requestType to 2 and
		// posts 14. Step 3 stores UserID and posts 10. Any other step stores nothing, yet true is
		// still returned.
		if (response.equals("success")) {
			if (step == 1 || step == 2) {
				requestType = 2;
				applyId = rootElement.getElementsByTagName("ApplyID").item(0)
						.getFirstChild().getNodeValue();
				uiHandler.sendEmptyMessage(14);
				Logger.printOut(getString(R.string.get_auth_code_success)+ applyId);
				}else if(step == 3){
				userId = rootElement.getElementsByTagName("UserID").item(0)
						.getFirstChild().getNodeValue();
				uiHandler.sendEmptyMessage(10);
				Logger.printOut(getString(R.string.register_success));
			}
			return true;
		} else if (response.equals("error")) {
			if (step == 1 || step == 2) {
				uiHandler.sendEmptyMessage(0);
			}
			errorCode = rootElement.getElementsByTagName("code").item(0)
					.getFirstChild().getNodeValue();
			errorMsg = rootElement.getElementsByTagName("msg").item(0)
					.getFirstChild().getNodeValue();
			uiHandler.sendEmptyMessage(11);
			Logger.printOut(getString(R.string.register_failure)+errorMsg);
		}
		return false;
	}

	/** * 生成MD5散列串 */
	public static String md5(String inStr) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.reset();
		} catch (NoSuchAlgorithmException e) {
			Logger.printOut("NoSuchAlgorithmException caught!");
			System.exit(-1);
		}
		try {
			md5.update(inStr.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] byteArray = md5.digest();
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			// Pads single-digit bytes: 0x0A gives "a", which becomes "0a", so every byte takes
			// exactly two characters.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				hexValue.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
			} else {
				hexValue.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}
		return hexValue.toString();
	}

	/**
	 * 显示信息的提示框
	 * msg 信息
	 */
	final void showToast(String msg) {
		ToastUtil.showToast(this, msg, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page-start and resume reporting here pair with the page-end and pause calls in onPause,
		// using the class name as the page key.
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
		XyApplication.getInstance().removeActivity(RegisterActivity.this);
		super.onDestroy();
	}
}
