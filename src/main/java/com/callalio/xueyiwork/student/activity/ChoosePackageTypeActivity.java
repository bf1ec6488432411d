/*
 * Shows two purchasable packages and starts payment for the chosen one. ChoosePackageLoadThread
 * loads the offer, with results presumably delivered through resultHandler. Each package button
 * writes the package label and its price to preferences, then checks the network. If online, it
 * constructs com.alipay.sdk.g.a_2 with this activity and alipayHandler and calls a(). The payment
 * outcome arrives at PayResultHandler through alipayHandler. The button handlers read
 * payOrderInfo, so that field must be assigned before either button is pressed.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.bean.PayOrderInfoBean;
import com.callalio.xueyiwork.student.constant.XyApplication;

public class ChoosePackageTypeActivity extends Activity implements View.OnClickListener
{

	Context context;
	LinearLayout packageLayout;
	ProgressBar loadingBar;
	TextView	 yearOneView,monthOneView,priceOneView,typeOneView,
						 yearTwoView,monthTwoView,priceTwoView,typeTwoView;
	PayOrderInfoBean payOrderInfo;
	private final int payRequestCode=1;
	private final int payCancelCode=0;
	private final int payResultCode=1;
	/**
	 * Built with this activity at construction, so it is ready before loadPackageInfo starts the
	 * thread.
	 */
	Handler resultHandler=new ChoosePackageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_choose_package_type);
		context=this;
		this.initViews();
		this.loadPackageInfo();
	}

	private void initViews() {
		((RelativeLayout)findViewById(R.id.basic_btn_title_left_layout)).setOnClickListener(this);
		// This screen has no next step; the shared layout's next button is hidden.
		findViewById(R.id.next_BTN).setVisibility(View.GONE);
		((TextView)findViewById(R.id.basic_text_title)).setText(getString(R.string.select_set_meal));

		((Button)findViewById(R.id.type_one_BTN)).setOnClickListener(this);
		((Button)findViewById(R.id.type_two_BTN)).setOnClickListener(this);
		yearOneView=(TextView)findViewById(R.id.year1_TV);
		monthOneView=(TextView)findViewById(R.id.month1_TV);
		priceOneView=(TextView)findViewById(R.id.price1_TV);
		typeOneView=(TextView)findViewById(R.id.type_one_TV);
		yearTwoView=(TextView)findViewById(R.id.year2_TV);
		monthTwoView=(TextView)findViewById(R.id.month2_TV);
		priceTwoView=(TextView)findViewById(R.id.price2_TV);
		typeTwoView=(TextView)findViewById(R.id.type_two_TV);
		packageLayout=(LinearLayout)findViewById(R.id.package_type_LL);
		loadingBar=(ProgressBar)findViewById(R.id.loading_PB);
	}
	private void loadPackageInfo() {
		// Offline, no thread is started and payOrderInfo is not filled in by this method.
		if(!NetworkUtil.isNetworkAvailable(context)){
			loadingBar.setVisibility(View.GONE);//关闭进度条
			ToastUtil.showToast(context, context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
			return;
		}
		new ChoosePackageLoadThread(this).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.type_one_BTN:
			// The choice is saved before the network check, so even an offline tap overwrites the
			// stored package type and amount.
			PrefsUtil.putString("xueyistudent_packagetype","套餐一");
			// String concatenation turns the price into text; a price of 98 is stored as "98". A
			// null payOrderInfo here throws NullPointerException.
			PrefsUtil.putString("xueyistudent_packagemoney",""+payOrderInfo.getPrice1());
			if(!NetworkUtil.isNetworkAvailable(context)){
				NetworkUtil.showNetworkDialog(context);
				return;
			}
			// Runs only when the network is available. alipayHandler is the second constructor
			// argument.
			new com.alipay.sdk.g.a_2(this, alipayHandler).a();
		    break;
		case R.id.type_two_BTN:
			// Same flow as package one, but with the second label and getPrice2.
			PrefsUtil.putString("xueyistudent_packagetype","套餐二");
			PrefsUtil.putString("xueyistudent_packagemoney",""+payOrderInfo.getPrice2());
			if(!NetworkUtil.isNetworkAvailable(context)){
				NetworkUtil.showNetworkDialog(context);
				return;
			}
			new com.alipay.sdk.g.a_2(this, alipayHandler).a();
			break;

		case R.id.basic_btn_title_left_layout:
			finish();
			break;
		default:
			break;
		}

	}
	//用户完成支付宝付款，返回数据
	private Handler alipayHandler = new PayResultHandler(this);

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
		// This screen registers no receiver, so cleanup is only removal from the application's
		// activity list.
		XyApplication.getInstance();
		XyApplication.removeActivity(this);
		super.onDestroy();
	}

}
