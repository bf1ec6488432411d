/*
 * Shows the student's account: name, user name, member type and expiry date, all read from
 * preferences by showAccountInfo during onCreate. A pay due date of "0" means a trial member,
 * shown with the trial date and an upgrade button. Any other value shows the paid date with a
 * renew button, and either button opens ChoosePackageTypeActivity. fetchAccountInfo starts
 * AccountInfoRunnable on a thread. parseAccountXml saves the username, trialduedate and payduedate
 * values from an XML stream into preferences. A receiver for the package screen's finish action is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.constant.XyApplication;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class MyAccountActivity extends Activity implements View.OnClickListener{

	Context context;
	private TextView headNameView;
	private TextView userNameView;
	private TextView serveTypeView;
	private TextView validTimeView;
	private Button upgradeButton;
	
	private final int codeZero = 0;
	private final int codeOne = 1;

    /**
     * Built with this activity; it listens for ChoosePackageTypeActivity's finish action.
     */
    private BroadcastReceiver finishReceiver = new AccountFinishReceiver(this);
    
    // Unused: AccountInfoRunnable posts its result to handler below, as "index" in the bundle, which AccountHandler reads
    Handler overtimeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case codeZero:
				ToastUtil.showToast(context, 
						context.getString(R.string.net_overtime), Toast.LENGTH_SHORT);
				break;

			case codeOne://如果解析失败，则也显示网络超时
				ToastUtil.showToast(context, 
						context.getString(R.string.net_overtime), Toast.LENGTH_SHORT);
				break;

			default:
				break;
			}
		}
	};
    /**
     * AccountHandler is built with this activity.
     */
    Handler handler = new AccountHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);
		XyApplication.getInstance().addActivity(this);
		context = this;
		// The receiver and views are set up before showAccountInfo fills the views.
		registerFinishReceiver();
		initViews();
		
		//显示账号信息
		showAccountInfo();
	}
	
	private void initViews(){
		
		//界面标题栏初始化
		((RelativeLayout)findViewById(R.id.basic_btn_title_left_layout)).setOnClickListener(this);
		
		((TextView)findViewById(R.id.basic_text_title)).setText(getString(R.string.my_account));
		
		headNameView =(TextView)findViewById(R.id.head_user_name_TV);
		userNameView =(TextView)findViewById(R.id.user_name_TV);
		serveTypeView =(TextView)findViewById(R.id.serve_type_TV);
		validTimeView =(TextView)findViewById(R.id.valid_time_TV);
		upgradeButton =(Button)findViewById(R.id.upgrade_BTN);
		upgradeButton.setOnClickListener(this);
		
	}
    /**
     * 
     * @Title: registerFinishReceiver
     * @Description: 注册finishReceiver,接收finish本Activity的消息
     */
    public void registerFinishReceiver(){
    	
    	IntentFilter itf = new IntentFilter();
        itf.addAction("com.callalio.xueyiwork.student.ChoosePackageTypeActivity.finishActivity");
        this.registerReceiver(finishReceiver, itf);
    	
    }
	
	final void showAccountInfo(){
		String studentName = PrefsUtil.getString("xueyistudent_StudentName");
		String username = PrefsUtil.getString("xueyistudent_Username");
		// The header shows the student name; the user-name row formats the saved username into a
		// string resource.
		headNameView.setText(studentName);
		userNameView.setText(getString(R.string.user_name, username));
		
		String trialDueDate = PrefsUtil.getString("xueyistudent_trial_due_date");
		String payDueDate = PrefsUtil.getString("xueyistudent_pay_due_date");
		
		// Only the exact text "0" counts as a trial; for example "" or a date string takes the
		// paid branch and shows payDueDate.
		if(payDueDate.equals("0")){//试用会员
			serveTypeView.setText(getString(R.string.regular_member));
			validTimeView.setText(getString(R.string.period_of_validity, trialDueDate));
			upgradeButton.setText(getString(R.string.upgrade_at_once));
		}else{
			serveTypeView.setText(getString(R.string.senior_member));
			validTimeView.setText(getString(R.string.period_of_validity, payDueDate));
			upgradeButton.setText(getString(R.string.continue_buy));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.basic_btn_title_left_layout://返回键
			finish();
			break;
		case R.id.upgrade_BTN://立即升级或续费
			// Opens the package chooser for both upgrade and renewal; this screen stays open
			// underneath.
			Intent intent = new Intent(context, ChoosePackageTypeActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * @Description 获得用户账号信息
	 */
	final void fetchAccountInfo() {
		// Offline, only a toast shows; online, each call starts a new thread.
		if (!NetworkUtil.isConnected(context)) {
			ToastUtil.showToast(context,
					context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
		} else {
			// 获得用户账号信息的请求
			Thread loadThread = new Thread(new AccountInfoRunnable(this));
			loadThread.start();
		}
	}
	
	/**
	 * @Description 解析用户账号信息
	 * @param inputStream
	 * @return boolean
	 */

	final boolean parseAccountXml(InputStream inputStream) {
		// Returns false for a null stream or any parse error, and true once the end is reached,
		// even if none of the three tags appeared.
		if (inputStream == null) {
			return false;
		}
		try {
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(inputStream, "UTF-8");
			int eventType = pullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName is null for non-tag events; comparing on the literals keeps that
				// harmless.
				String nodeName = pullParser.getName();
				switch (eventType) {
				
				case XmlPullParser.START_TAG:
					if("username".equals(nodeName)){//用户名
						// nextText reads the text and moves to the end tag; values are saved as
						// they are read, so a failure midway keeps those already stored.
						PrefsUtil.putString("xueyistudent_Username", pullParser.nextText());
					}
				   else if("trialduedate".equals(nodeName)){//赠送到期时间
						PrefsUtil.putString("xueyistudent_trial_due_date", pullParser.nextText());
					}
				   
				   else if("payduedate".equals(nodeName)){//会员到期时间
						PrefsUtil.putString("xueyistudent_pay_due_date", pullParser.nextText());
					}
					
					break;

				default:
					break;
				}
				eventType = pullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and resume here pair with page end and pause in onPause.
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
		// Unregisters the receiver from onCreate and removes this activity from the application's
		// list.
		unregisterReceiver(finishReceiver);
		XyApplication.getInstance();
		XyApplication.removeActivity(this);
		super.onDestroy();
	}
}
