/*
 * Lets a signed-in user change a password. onCreate reads the stored user ID and wires the confirm
 * and back controls. onClick runs validateInput and, only when it passes, submitUpdate starts a
 * background thread running UpdatePwdRequestTask. parseResponse turns the server's XML reply into
 * a success flag; for an error reply it also posts the server's message and code to the shared
 * handler. userId, currentPwd and newPwd are package-visible fields, all set before the task is
 * started.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.base.FragmentAty;
import com.callalio.xueyiwork.student.constant.XyApplication;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 修改密码
 *
 */
public class UpdatePwdActivity extends FragmentAty implements
		View.OnClickListener {

	private Context context;

	private LinearLayout rootLayout;

	private EditText currentPwdEdit, newPwdEdit, confirmPwdEdit;

	// 确认按钮
	private Button confirmButton;

	/**
	 * Package-visible. currentPwd and newPwd hold the trimmed values from the most recent
	 * validateInput call, and userId is read from preferences in onCreate.
	 */
	String userId, currentPwd, newPwd;

	private String confirmPwd;

	// 异步网络连接线程
	private Thread thread = null;

	/**
	 * Created on the thread that builds the activity, so Messages posted from parseResponse are
	 * delivered on that thread even when parsing runs on a worker thread.
	 */
	Handler handler = new UpdatePwdResultHandler(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_update_pwd);

		XyApplication.getInstance().addActivity(this);

		// Read before the views are built, so it is already set by the time any submit can happen.
		userId = PrefsUtil.getString("xueyistudent_UserID");
		context = this;

		initPwdViews();

		initListeners();
	}

	/**
	 * 初始化
	 */
	private void initPwdViews() {
		initViews();
		this.rootLayout = (LinearLayout) findViewById(R.id.activity_main);
		// 实现界面手势隐藏软键盘
		rootLayout.setOnTouchListener(new HideKeyboardTouchListener2(this));

		//设置标题
		this.titleText.setText(getResources().getString(R.string.upd_pwd_str));

		this.currentPwdEdit = (EditText) findViewById(R.id.now_pwd_ET);
		this.newPwdEdit = (EditText) findViewById(R.id.new_pwd_ET);
		this.confirmPwdEdit = (EditText) findViewById(R.id.confirm_pwd_ET);
		this.confirmButton = (Button) findViewById(R.id.confirm_BTN);
	}

	/**
	 * 初始化监听器
	 */
	private void initListeners() {
		this.confirmButton.setOnClickListener(this);
		this.titleLeftLayout.setOnClickListener(this);
	}

	/**
	 * 单击事件的回调方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_BTN:
			// Submission happens only when every check passes, including connectivity; a failing
			// check has already shown its own toast or dialog.
			if (this.validateInput()) {
				//提交更改
				this.submitUpdate();
			}
			break;
		case R.id.basic_btn_title_left_layout:	//返回按钮
			this.finish();
			break;
		}

	}

	/**
	 * 验证用户输入的数据是否有效
	 */
	private boolean validateInput() {
		// Checks run in a fixed order and stop at the first failure, which clears the offending
		// field and focuses it. Example: current "abc123" and new "abc123" pass every length check
		// but stop at the same-password check, which clears both new-password fields.
		boolean isValidate = false;

		this.currentPwd = this.currentPwdEdit.getText().toString().trim();
		this.newPwd = this.newPwdEdit.getText().toString().trim();
		this.confirmPwd = this.confirmPwdEdit.getText().toString().trim();

		if (this.currentPwd.length() == 0) {
			this.showToast(getString(R.string.current_pwd_is_null));
			this.currentPwdEdit.setText("");
			this.currentPwdEdit.requestFocus();
		} else if (this.currentPwd.length() < 6 && this.currentPwd.length() > 0) {
			this.showToast(getString(R.string.pwd_length_error));
			this.currentPwdEdit.setText("");
			this.currentPwdEdit.requestFocus();
		} else if (this.newPwd.length() == 0) {
			this.showToast(getString(R.string.new_pwd_is_null));
			this.newPwdEdit.setText("");
			this.newPwdEdit.requestFocus();
		} else if (this.newPwd.length() < 6 && this.newPwd.length() > 0) {
			this.showToast(getString(R.string.new_pwd_length_error));
			this.newPwdEdit.setText("");
			this.newPwdEdit.requestFocus();
		} else if (this.confirmPwd.length() == 0) {
			this.showToast(getString(R.string.repeat_pwd_is_null));
			this.confirmPwdEdit.setText("");
			this.confirmPwdEdit.requestFocus();
		} else if (this.confirmPwd.length() < 6 && this.confirmPwd.length() > 0) {
			this.showToast(getString(R.string.repeat_pwd_length_error));
			this.confirmPwdEdit.setText("");
			this.confirmPwdEdit.requestFocus();
		} else if (this.currentPwd.equals(this.newPwd)) {
			this.showToast(getString(R.string.current_new_pwd_same));
			this.newPwdEdit.setText("");
			this.confirmPwdEdit.setText("");
			this.newPwdEdit.requestFocus();
		} else if (!this.newPwd.equals(this.confirmPwd)) {
			this.showToast(getString(R.string.new_repeat_pwd_different));
			this.confirmPwdEdit.setText("");
			this.confirmPwdEdit.requestFocus();
		} else { // 其他条件都满足了
			// A missing connection still returns false but offers a dialog. Its positive button is
			// handled by WirelessSettingsClickListener2, and cancelling just dismisses it.
			if (!NetworkUtil.isNetworkConnected(this)) {
				new AlertDialog.Builder(this)
						.setTitle(getString(R.string.warm_prompt))
						.setMessage(getString(R.string.network_error))
						.setPositiveButton(getString(R.string.set_network),
								new WirelessSettingsClickListener2(this))
						.setNegativeButton(getString(R.string.cancel_set_network), null)
						.show();
			} else {
				isValidate = true; // 数据有效
			}
		}
		return isValidate;
	}

	/**
	 * 向服务器提交更改
	 */
	private void submitUpdate() {
		// 判断当前网络连接是否已连接
		if (NetworkUtil.isNetworkConnected(this.context)) {
			// Connectivity is tested a second time here. The request runs off the UI thread, and
			// the Thread is kept in the thread field.
			thread = new Thread(new UpdatePwdRequestTask(this));
			thread.start();
		} else {
			ToastUtil.showToast(context, context.getString(R.string.net_notconnect), 0);
		}

	}

	/**
	 * 解析成功标识文档
	 *
	 * @param inputStream 服务器响应的数据
	 * @return true--密码更改成功；false--密码更改失败
	 */
	final boolean parseResponse(InputStream inputStream) {
		// Returns false for a null stream, for any parser setup or parse failure (each is logged),
		// and for any response value other than "success". Only an "error" reply also notifies the
		// handler.
		boolean isSuccess = false;

		if (inputStream != null) {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
					.newInstance();

			DocumentBuilder documentBuilder = null;
			Document document = null;

			try {
				documentBuilder = documentBuilderFactory.newDocumentBuilder();
			} catch (ParserConfigurationException e) { // 配置语法错误
				Logger.printOut(getString(R.string.document_parse_config_error));
				e.printStackTrace();
				return isSuccess;
			} catch (Exception e) {
				Logger.printOut(getString(R.string.document_parse_config_error));
				e.printStackTrace();
				return isSuccess;
			}

			try {
				document = documentBuilder.parse(inputStream);
			} catch (SAXException e) {
				Logger.printOut(getString(R.string.document_parse_sax_error));
				e.printStackTrace();
				return isSuccess;
			} catch (IOException e) {
				Logger.printOut(getString(R.string.document_parse_read_write_error));
				e.printStackTrace();
				return isSuccess;
			} catch (Exception e) {
				Logger.printOut(getString(R.string.document_parse_sax_error));
				e.printStackTrace();
				return isSuccess;
			}

			// 获取根节点
			Element rootElement = document.getDocumentElement();
			Logger.printOut(getString(R.string.root_name) + rootElement.getNodeName());

			// 获取根节点的属性值
			String response = rootElement.getAttribute("response");
			Logger.printOut(getString(R.string.s_value) + response);

			// getAttribute yields an empty string when the attribute is absent, so such a reply
			// falls through both branches and returns false without any message.
			if (response.equals("success")) { // 操作成功
				isSuccess = true;
			} else if (response.equals("error")) { // 操作失败
				// Takes the text of the first msg and code elements. If either is missing or
				// empty, item(0) or getFirstChild() is null, and the resulting
				// NullPointerException escapes this method.
				String errorMsg = rootElement
						.getElementsByTagName("msg")
						.item(0).getFirstChild().getNodeValue();

				String code = rootElement
						.getElementsByTagName("code")
						.item(0).getFirstChild().getNodeValue();

				// The handler receives index 3 plus the server's errorMsg and code strings,
				// unchanged, in the Message's data bundle.
				Message message = new Message();
				message.getData().putInt("index", 3);
				message.getData().putString("errorMsg", errorMsg);
				message.getData().putString("code", code);

				this.handler.sendMessage(message);
			}
		}
		return isSuccess;
	}

	/**
	 * 显示Toast
	 *
	 * @param message 显示的消息
	 */
	public void showToast(String message) {
		ToastUtil.showToast(context, message, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd and onPause in onPause under the same page name, so tracking
		// starts and ends symmetrically.
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面

		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");

		MobclickAgent.onPause(this);
	}
}
