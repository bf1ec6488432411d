/*
 * Fetches every available teaching-material version so one can be chosen. The bank id and trType
 * are read from preferences and handed to LoadVersionThread, but only if a network is available.
 * Otherwise the progress bar is hidden and a toast is shown. A receiver for the addTeachMaterial
 * broadcast is registered in onCreate and unregistered in onDestroy. That receiver and
 * AddVersionHandler are both constructed with this activity and share its list, empty-view,
 * progress-bar and categories fields.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.bean.QuesCategoryBean;
import com.callalio.xueyiwork.student.constant.XyApplication;

import java.util.List;

/**
 * 对教材版本进行修改，方式是通过获取所有可用的教材版本，然后进行选择
 */
public class AddTeachMaterialVersion extends Activity implements View.OnClickListener
{
	ListView listView;
	TextView emptyInfoView;
	ProgressBar loadingBar;
	Context context;
	List<QuesCategoryBean> categories;
	String pagerTag="VersionPager";
	private final int loadCode=0;
	private final int saveCode=1;
	/**
	 * Field initializers run at construction, so the receiver and handler exist before onCreate
	 * uses them.
	 */
	private BroadcastReceiver receiver=new AddTeachMaterialVersionReceiver(this);
	Handler handler=new AddVersionHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XyApplication.getInstance().addActivity(this);
		this.setContentView(R.layout.soft_list_classname);
		context=this;
		this.registerAddReceiver();
		this.initViews();
		// Loading comes last because the offline branch touches loadingBar, which initViews
		// assigns; calling it earlier would dereference a null field.
		this.loadVersions();
	}
	private void initViews() {
		((RelativeLayout)findViewById(R.id.basic_btn_title_left_layout)).setOnClickListener(this);

		((TextView)findViewById(R.id.basic_text_title)).setText(getString(R.string.add_teach_material_book));
		listView=(ListView) findViewById(R.id.softlist_classname_LV);
		emptyInfoView =(TextView) findViewById(R.id.no_category_info_TV);
		loadingBar=(ProgressBar) findViewById(R.id.loading_PB);

	}
	private void registerAddReceiver(){
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.callalio.xueyiwork.student.addTeachMaterial");
		registerReceiver(receiver, filter);
	}

	private void loadVersions() {
		// The bank id and TR type come from preferences and are passed to the thread unchanged.
		String bankId=PrefsUtil.getString("xueyistudent_bankId");
		String trType=PrefsUtil.getString("xueyistudent_trType");

		// The network check happens after the preferences are read, but an offline device returns
		// before any thread starts, so the list stays unfilled.
		if(!NetworkUtil.isNetworkAvailable(context)){
			loadingBar.setVisibility(View.GONE);//关闭进度条
			ToastUtil.showToast(context, context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
			return;
		}
		new LoadVersionThread(this,bankId,trType).start();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.basic_btn_title_left_layout:
			this.finish();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each onResume start is matched by an onPause end, keeping page statistics balanced
		// across pauses.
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
		// Without this, the receiver registered in onCreate would outlive the activity.
		unregisterReceiver(receiver);//注销广播接收器
		XyApplication.getInstance();
		XyApplication.removeActivity(this);
		super.onDestroy();
	}


}
