/*
 * Runs the login screen: on creation it registers a broadcast receiver, binds the views, and at
 * most once per stored date key checks for an app update before syncing category, question-type
 * and question-bank data on a background thread. The login button validates input, keeps the saved
 * encrypted password when the field still shows its six-character prefix, and starts a background
 * authentication thread. Server replies come back as XML: parseCategoryXml fills the shared list
 * fields, and parseLoginXml stores the user's details in preferences. Each reply's outcome is
 * posted to handler as a Message. A back press must be repeated within a window to exit the whole
 * application.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.DateUtil;
import com.callalio.xueyiwork.student.api.Encryptor;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PackageUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.api.UpdateManager;
import com.callalio.xueyiwork.student.bean.NodeCategory;
import com.callalio.xueyiwork.student.bean.QuesBankBean;
import com.callalio.xueyiwork.student.bean.QuesType;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.customize.DialogHelper;
import com.callalio.xueyiwork.student.database.ClassNameDbHelper;
import com.callalio.xueyiwork.student.database.DatabaseHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LoginActivity extends Activity implements View.OnClickListener{
	EditText userNameEdit;// 用户名
	private EditText pwdEdit;// 密码
	CheckBox autoLoginCheck;// 自动登录

	/**
	 * Read from preferences in findViews and restoreSavedLogin; when true, autoLoginIfEnabled logs
	 * in with the stored password without the user pressing the button.
	 */
	private boolean autoLogin = false;// 自动登录
	DatabaseHelper dataManager;
	/**
	 * Holds the encrypted password that is sent and saved, never the plain text; it stays empty
	 * until restoreSavedLogin, autoLoginIfEnabled or the login button sets it.
	 */
	String password = "";
	String noZeroUserName = null;
	Context context;
	ProgressDialog progressDialog;
	private String fromPage;
	// 点击返回时两秒退出程序
	static Boolean exitArmed = false;

	/**
	 * Its initDatabase is called only after a successful login in parseLoginXml.
	 */
	private ClassNameDbHelper dbHelper=new ClassNameDbHelper(LoginActivity.this);

	private final String loginType = "3";
	/**
	 * Sent by parseLoginXml after a success reply has been stored in preferences.
	 */
	private final int msgSuccess = 2;

	/**
	 * Every failure in parseLoginXml sends this code with the text to show under the "errorMsg"
	 * key of the message data.
	 */
	private final int msgError = 7;
	private final int msgCodeT = 3;
	private final int msgCodeU = 4;
	private final int msgCodeV = 5;
	private final int msgCodeW = 6;

	private final int msgCodeX = 10;
	private final int msgCodeY = 11;
	// 强制更新广播接收者
	private BroadcastReceiver forceUpdateReceiver =new LoginReceiver(this);
	/**
	 * Only created when the stored date key differs from today's, so it stays null on days when
	 * the update check was already made.
	 */
	private UpdateManager updateChecker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);
		cn.jpush.android.api.d.a(getApplicationContext());
		cn.jpush.android.api.d.a(getApplicationContext(), 1);
		// Paired with removeActivity in onDestroy so the application can close every registered
		// activity on exit.
		XyApplication.getInstance().addActivity(this);
		// The receiver is registered before anything else can fail, and onDestroy always
		// unregisters it.
		this.registerForceUpdate();
		context = this;

		findViews();
		// Starts the chain update check, then onNetworkReady, then startSync; findViews must run
		// first because that chain may use the views.
		checkDataUpdate();

	}

	/**
	 * 处理数据更新
	 */
	private void checkDataUpdate() {
		// Takes the four characters at indices 4 to 7 of the date string as the key, so the update
		// check repeats only when that key changes.
		String currentDate = DateUtil.getDate().substring(4, 8);
		updateTime = PrefsUtil.getString("xueyistudent_UpdateTime");
		// An empty stored value means no check was ever recorded, so the update path is taken.
		if (!updateTime.equals("") && updateTime.equals(currentDate)) {
			onNetworkReady();
		} else {
			updateChecker = new UpdateManager(this, PackageUtil.getVersionName(this));
			saveDateAndCheckUpdate(currentDate);
		}
	}

	private void saveDateAndCheckUpdate(String currentDate) {
		// With no network the update check is skipped and onNetworkReady shows the network dialog,
		// because the network is still down.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			onNetworkReady();
		} else {
			// The key is saved before checking, so a failed or interrupted check is not retried
			// until the key changes.
			PrefsUtil.putString("xueyistudent_UpdateTime", currentDate);
			// Guards against starting a second check while one is running.
			if (!updateChecker.isChecking()) {
				updateChecker.checkUpdate("LoginActivity");
			}
		}
	}

	/**
	 * 网络可用时同步数据
	 */
	final void onNetworkReady() {
		// Checked again here because this can be reached on a later callback, after the network
		// state has changed.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showNetworkErrorDialog();
		} else {
			// The database helper is obtained only when data will be synced.
			dataManager = DatabaseHelper.getInstance(this);
			startSync();
		}
	}

	/**
	 * 网络不可用，进行网络设置
	 */
	private void showNetworkErrorDialog() {
		// The negative button has no listener, so it only closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.warm_prompt))
				.setMessage(getString(R.string.network_error))
				.setPositiveButton(getString(R.string.set_network), new WifiSettingsClickListener(this))
				.setNegativeButton(getString(R.string.cancel_set_network), null).show();
	}

	/**
	 * 恢复保存的用户信息
	 */
	final void restoreSavedLogin() {
		autoLogin = PrefsUtil.getBoolean("xueyistudent_is_auto_login", false);
		if (autoLogin) {
			autoLoginCheck.setChecked(true);// 设置"自动登录"
			userNameEdit.setText(PrefsUtil.getString("xueyistudent_Username"));
			password = PrefsUtil.getString("xueyistudent_Password");
			// The field shows only the first six characters of the stored encrypted value; onClick
			// treats an unchanged six-character prefix as "reuse the stored password".
			pwdEdit.setText(password.subSequence(0, 6));
		}
	}

	/**
	 * 自动登录
	 */
	final void autoLoginIfEnabled() {
		if (autoLogin) {
			// Reloaded from preferences so the request uses the saved encrypted password, not
			// whatever is in the field.
			password = PrefsUtil.getString("xueyistudent_Password");
			doLogin();
		}
	}

	private String updateTime;// 更新检查日期
	/**
	 * Timestamp with underscores as separators, sent with the sync request and replaced by the
	 * server's sysdate when the reply is parsed.
	 */
	String syncDate = null;
	String maxQuesTypeId = null;// 本地最大题型id，随同步请求发送
	List<NodeCategory> categories = null;// 分类信息集合
	List<QuesType> quesTypes = null;// 题型信息集合
	List<QuesBankBean> quesBanks = null;// 题库信息集合

	/** 同步用户分类信息 */
	private void startSync() {

		syncDate = PrefsUtil.getString("SyncDate");
		// With no saved sync date a fixed default timestamp is used, so the first sync asks for
		// everything since then.
		if(syncDate.equals("")){
			syncDate = "2016_11_18_12_00_00";
		}
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
		} else {
			// The network request runs off the main thread; the runnable receives this activity so
			// it can reach the fields and parse methods.
			new Thread(new LoginSyncRunnable(this)).start();
		}
	}

	/**
	 * 解析用户分类信息xml
	 */
	boolean parseCategoryXml(InputStream inputStream) {
		// Stays true unless a parse error, I/O error or bad bank id is thrown, so a well-formed
		// reply with no entries still returns true.
		boolean parseStatus = true;// 解析信息状态
		if (inputStream != null) {
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(inputStream, "UTF-8");
				int eventType = parser.getEventType();// 当前的事件状态
				NodeCategory category = null;
				QuesType ques = null;
				QuesBankBean bank = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					String nodeName = parser.getName();
					switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							// The lists are recreated at the start of each document, so entries
							// from an earlier sync never mix with a new one.
							categories = new ArrayList<>();
							quesTypes = new ArrayList<>();
							quesBanks = new ArrayList<>();
							break;
						case XmlPullParser.START_TAG:
							if ("sysdate".equals(nodeName)) {// 获取同步时间
								syncDate = parser.nextText();
								// Normalises the server time to the underscore format used for
								// SyncDate; for example "x-y z:w" becomes "x_y_z_w".
								syncDate = syncDate.replace("-", "_").replace(" ", "_").replace(":", "_");
							} else if ("category".equals(nodeName)) {
								category = new NodeCategory();
							} else if ("categoryid".equals(nodeName)) {
								// Child tags fill whichever entity was opened last; category,
								// questype and bank each have their own current object.
								category.setCategoryid(parser.nextText());
							} else if ("categoryname".equals(nodeName)) {
								category.setCategoryname(parser.nextText());
							} else if ("nodeid".equals(nodeName)) {
								category.setNodeid(parser.nextText());
							} else if ("nodename".equals(nodeName)) {
								category.setNodename(parser.nextText());
							} else if ("parentcategoryid".equals(nodeName)) {
								category.setParentcategoryid(parser.nextText());
							} else if ("ordernumber".equals(nodeName)) {
								category.setOrdernumber(parser.nextText());
							} else if ("teachmaterialid".equals(nodeName)) {
								category.setTeachmaterialid(parser.nextText());
							} else if ("gradeid".equals(nodeName)) {
								category.setGradeid(parser.nextText());
							} else if ("type".equals(nodeName)) {
								category.setType(parser.nextText());
							} else if ("questype".equals(nodeName)) {//解析题型
								ques = new QuesType();
							} else if ("id".equals(nodeName)) {
								ques.setId(parser.nextText());
							} else if ("questypename".equals(nodeName)) {
								ques.setQuesTypeName(parser.nextText());
							} else if ("isselecttype".equals(nodeName)) {
								ques.setIsselecttype(parser.nextText());
							} else if ("orderindex".equals(nodeName)) {
								ques.setOrderindex(parser.nextText());
							} else if ("homeworkquespoint".equals(nodeName)) {
								ques.setHomeworkquespoint(parser.nextText());
							}else if ("bank".equals(nodeName)) {
								bank = new QuesBankBean();
							}else if("bankid".equals(nodeName)){
								// A non-numeric bankid throws NumberFormatException, which is
								// caught below and turns the result to false.
								bank.setId(Integer.parseInt(parser.nextText()));
							}else if("bankname".equals(nodeName)){
								bank.setQuesBank(parser.nextText());
							}else if ("includequestype".equals(nodeName)){
								bank.setIncludeQuesType(parser.nextText());
							}
							break;
						case XmlPullParser.END_TAG:
							if ("category".equals(nodeName)) {
								// Each entity is appended only when its closing tag is reached,
								// then cleared so the next opening tag starts a new object.
								categories.add(category);
								category = null;// 清空当前entry
							}else if ("questype".equals(nodeName)) {
								quesTypes.add(ques);
								ques = null;// 清空当前entry
							}else if ("bank".equals(nodeName)) {
								quesBanks.add(bank);
								bank = null;
							}

							break;
					}
					eventType = parser.next();
				}

			} catch (NumberFormatException | IOException | XmlPullParserException e) {
				// Entries parsed before the error stay in the lists even though false is returned.
				parseStatus = false;
				e.printStackTrace();
			}
			return parseStatus;
		}
		// A null stream returns false without touching the lists.
		return false;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.no_pwd_TV:
				Intent intent = new Intent(context,WebAty.class);
				intent.putExtra("url","https://sso.homework.example/user/mobileFindPassword");
				startActivity(intent);
				break;
			case R.id.login_BTN:
				if (validateInput()) {
					String pwdInput = pwdEdit.getText().toString().trim();
					// If the field still holds the six-character prefix of the stored encrypted
					// password, that stored value is reused; otherwise the new input is encrypted.
					// For example, stored "abcdef12" shows "abcdef", and leaving it unchanged
					// sends "abcdef12".
					if (!(password.length() >= 6 && pwdInput.equals(password.substring(0, 6)))) {
						password = Encryptor.encrypt(pwdInput);
					}
					doLogin();
				}
				break;
			case R.id.reg_BTN:
				startActivity(new Intent(this, RegisterActivity.class));
				break;
		}

	}

	/**
	 * 绑定控件
	 */
	private void findViews() {
		// The "from" extra is kept so goToMainActivity can pass it on.
		fromPage = getIntent().getStringExtra("from");

		// Entering the login screen always clears the logged-in flag; a failed login also sets it
		// to false.
		PrefsUtil.putBoolean("xueyistudent_is_login",false);// 进入登录页时标记为未登录
		autoLogin = PrefsUtil.getBoolean("xueyistudent_is_auto_login", false);

		userNameEdit = (EditText) findViewById(R.id.user_name_ET);
		pwdEdit = (EditText) findViewById(R.id.pwd_ET);
		((Button) findViewById(R.id.login_BTN)).setOnClickListener(this);
		((Button) findViewById(R.id.reg_BTN)).setOnClickListener(this);
		((TextView) findViewById(R.id.no_pwd_TV)).setOnClickListener(this);
		autoLoginCheck = (CheckBox) findViewById(R.id.auto_login_CB);
		((LinearLayout) findViewById(R.id.activity_main)).setOnTouchListener(new LoginTouchListener(this));
	}

	/**
	 * 注冊廣播,用戶強制更新廣播
	 */
	public void registerForceUpdate() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.callalio.xueyiwork.student.FORCE_UPDATA");
		filter.addAction("android.intent.action.XueYiWorkStudentLoginAty");
		// Both actions go to the same LoginReceiver, which holds a reference to this activity.
		registerReceiver(forceUpdateReceiver, filter);
	}

	/**
	 * 验证用户输入
	 */
	private boolean validateInput() {
		// "@@@" is removed from the user name and written back to the field, so all the length
		// checks below, and the saved name, use the cleaned text.
		userNameEdit.setText(userNameEdit.getText().toString().replace("@@@", ""));
		// Checks stop at the first failure; the name needs at least 3 characters and the password
		// at least 6, so "ab" gets the length error and "" the empty-name error.
		if (userNameEdit.length() < 1) {
			userNameEdit.requestFocusFromTouch();
			/* 提示用户输入用户名 */
			ToastUtil.showToast(this, getString(R.string.username_is_null), Toast.LENGTH_SHORT);
			return false;
		} else if (userNameEdit.length() < 3 && userNameEdit.length() > 0) {
			userNameEdit.requestFocus();
			userNameEdit.selectAll();
			/* 提示用户名长度不能小于3位 */
			ToastUtil.showToast(this, getString(R.string.usernaem_length_error), Toast.LENGTH_SHORT);
			return false;
		} else if (pwdEdit.length() < 1) {
			pwdEdit.requestFocus();
			pwdEdit.selectAll();
			/* 提示用户输入密码 */
			ToastUtil.showToast(this, getString(R.string.pwd_is_null), Toast.LENGTH_SHORT);
			return false;
		} else if (pwdEdit.length() < 6) {
			pwdEdit.requestFocus();
			pwdEdit.selectAll();
			/* 提示输入密码长度错误 */
			ToastUtil.showToast(this, getString(R.string.pwd_length_error), Toast.LENGTH_SHORT);
			return false;
		} else {
			return true;
		}
	}

	/**检查网络并发起登录*/
	private void doLogin() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showNetworkErrorDialog();
		} else {
			// The progress dialog is shown here on the main thread, before the authentication
			// thread starts.
			DialogHelper.showProgressDialog(LoginActivity.this, getString(R.string.logining_str));//呈现请求数据进度条
			new Thread(new LoginAuthRunnable(this)).start();
		}
	}

	/**
	 * 呈现默认显示进度条
	 */
	final void showLoadingDialog() {
		// This dialog is separate from the one shown through DialogHelper; it is the one the
		// lifecycle methods dismiss.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading_update_content));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * 启动后台线程
	 */
	final void startBackgroundTask() {
		// Each call starts a new thread; nothing here stops an earlier one.
		new UserStatusCheckThread(this).start();
	}

	//用户登录成功后，进入程序主页面
	final void goToMainActivity() {
		Intent intent = new Intent(context, MainFragAty.class);
		// Forwards the original "from" extra only when one was given.
		if (fromPage != null) {
			intent.putExtra("from", fromPage);
		}
		startActivity(intent);
		// The login screen finishes so back navigation from the main page does not return to it.
		finish();
	}

	// 显示错误信息提示框
	void showMessageDialog(String errorMsg) {
		// Blank or whitespace-only messages show no dialog.
		if (errorMsg != null && !errorMsg.trim().equals("")) {
			new AlertDialog.Builder(this)
					.setMessage(errorMsg)
					.setTitle(getString(R.string.hint))
					.setPositiveButton(getString(R.string.btn_sure), new DismissDialogClickListener(this))
					.create().show();
		}
	}

	//登录返回xml头文件信息校验处理
	boolean parseLoginXml(InputStream stream) {
		boolean success = false;
		// A null stream still reports an error through handler, so the progress shown by doLogin
		// is answered either way.
		if (stream == null) {
			Message m = new Message();
			m.what = msgError;//Error
			m.getData().putString("errorMsg", getString(R.string.get_data_is_null));
			handler.sendMessage(m);
		} else {
			// Every builder or parse failure sends msgError with a generic parse-failure text and
			// returns false early.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db;
			try {
				db = dbf.newDocumentBuilder();
			} catch (ParserConfigurationException e1) {
				e1.printStackTrace();
				Logger.printOut(getString(R.string.document_parse_config_error));
				Message m = new Message();
				m.what = msgError;//Error
				m.getData().putString("errorMsg", getString(R.string.parse_data_failure));
				handler.sendMessage(m);
				return success;
			} catch (Exception e) {
				Logger.printOut(getString(R.string.document_parse_config_error));
				e.printStackTrace();
				Message m = new Message();
				m.what = msgError;//Error
				m.getData().putString("errorMsg", getString(R.string.parse_data_failure));
				handler.sendMessage(m);
				return success;
			}
			// 将输入流解析为Document
			Document xmlDoc;// Document对象其层次结构模拟了XML文件的结构
			try {
				xmlDoc = db.parse(stream);

			} catch (SAXException e1) {
				Logger.printOut(getString(R.string.document_parse_sax_error));
				Message m = new Message();
				m.what = msgError;//Error
				m.getData().putString("errorMsg", getString(R.string.parse_data_failure));
				handler.sendMessage(m);
				e1.printStackTrace();
				return success;
			} catch (IOException e1) {
				Logger.printOut(getString(R.string.document_parse_read_write_error));

				Message m = new Message();
				m.what = msgError;//Error
				m.getData().putString("errorMsg", getString(R.string.parse_data_failure));
				handler.sendMessage(m);
				e1.printStackTrace();
				return success;
			} catch (Exception e) {
				Logger.printOut(getString(R.string.document_parse_sax_error));
				e.printStackTrace();
				Message m = new Message();
				m.what = msgError;//Error
				m.getData().putString("errorMsg", getString(R.string.parse_data_failure));
				handler.sendMessage(m);
				return success;
			}

			// Under the DOM rules getAttribute returns an empty string when the attribute is
			// missing, so a reply without "response" takes the final unknown-error branch.
			Element rootElement = xmlDoc.getDocumentElement();
			Logger.printOut(getString(R.string.root_name) + rootElement.getNodeName());
			String response = rootElement.getAttribute("response");// 获取response属性值
			Logger.printOut(getString(R.string.s_value) + response);
			if (response.equals("success")) {
				// 用户登录成功
				// 获取用户信息
				String userName = rootElement.getElementsByTagName("userName").item(0).getFirstChild().getNodeValue();
				// Each value is the text of the first matching element anywhere under the root.
				String userID = rootElement.getElementsByTagName("userID").item(0).getFirstChild().getNodeValue();
				String PPName = rootElement.getElementsByTagName("passportSn").item(0).getFirstChild().getNodeValue();
				String money = rootElement.getElementsByTagName("money").item(0).getFirstChild().getNodeValue();
				String point = rootElement.getElementsByTagName("point").item(0).getFirstChild().getNodeValue();
				int schoolID = Integer.valueOf(rootElement.getElementsByTagName("schoolid").item(0).getFirstChild().getNodeValue());
				// 记录用户登录信息
				PrefsUtil.putString("xueyistudent_Username",userNameEdit.getText().toString());
				// Saves the encrypted value, which lets restoreSavedLogin and the login button
				// reuse it later.
				PrefsUtil.putString("xueyistudent_Password",password);
				Logger.logError("", schoolID + "");
				PrefsUtil.putString("xueyistudent_schoolId",String.valueOf(schoolID));
				PrefsUtil.putString("xueyistudent_UserID", userID);
				PrefsUtil.putString("xueyistudent_user_login_info", getString(R.string.user_login_info, userName, userID, point, money));
				PrefsUtil.putString("xueyistudent_user_money", money);
				PrefsUtil.putString("xueyistudent_user_point", point);
				// A database setup failure is only logged; the login still counts as successful.
				try {
					dbHelper.initDatabase();
				}catch (Exception e){
					Logger.printOut("Unable to create database");
				}
				// msgSuccess is sent only after all preferences have been written.
				Message m = new Message();
				m.what = msgSuccess;//Success
				handler.sendMessage(m);
				success = true;
			} else if (response.equals("error")) {// 用户登录失败
				// The server's own message text is what the user sees for an "error" reply.
				String errorMsg = rootElement.getElementsByTagName("msg").item(0).getFirstChild().getNodeValue();
				String code = rootElement.getElementsByTagName("code").item(0).getFirstChild().getNodeValue();

				// 保存用户登录状态，true表示已经登录了，false还未登录
				PrefsUtil.putBoolean("xueyistudent_is_login", false);
				// Success, error and unknown replies all report through handler.
				Message m = new Message();
				m.what = msgError;//Error
				m.getData().putString("errorMsg", errorMsg);

				handler.sendMessage(m);

			} else {
				// Any response value other than "success" or "error" also ends in msgError.
				Message m = new Message();
				m.what = msgError;//Error
				m.getData().putString("errorMsg", "未知的错误")
				;
				handler.sendMessage(m);
			}

		}
		return success;

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the release of the back key is taken over and consumed; the key press and every
		// other key go to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

			handleBackPress();
		} else {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	/**
	 * 處理返回按鈕, 結束應用
	 */
	private void handleBackPress() {
		// The first press arms exitArmed and schedules ResetLoginFlagTask for 2000 ms later; a
		// second press before then exits.
		if (!exitArmed) {
			exitArmed = true;
			Toast.makeText(this, getString(R.string.exit_program), Toast.LENGTH_SHORT).show();
			Timer timer = new Timer();
			// Each arming creates a new Timer thread for the single delayed task.
			timer.schedule(new ResetLoginFlagTask(this), 2000);
		} else {
			// Exit finishes this activity, asks the application to close its registered
			// activities, then ends the process.
			finish();
			XyApplication.getInstance().exitApp();
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Dismissed here, in onPause and in onDestroy so the dialog from showLoadingDialog never
		// outlives a visible screen.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		cn.jpush.android.api.d.b(this);

		StatisticsHelper.onPageStart(this.getClass().getName());
		StatisticsHelper.onResume(this);

	}

	@Override
	protected void onPause() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		cn.jpush.android.api.d.c(this);

		StatisticsHelper.onPageEnd(this.getClass().getName());
		StatisticsHelper.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (forceUpdateReceiver != null) {
			// Balances the registerReceiver call made in onCreate.
			unregisterReceiver(forceUpdateReceiver);
		}
		XyApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
	/**
	 * Created at construction on the thread that builds the activity, which is where the
	 * msgSuccess and msgError messages from parseLoginXml are delivered.
	 */
	Handler handler=new LoginHandler(this);

}
