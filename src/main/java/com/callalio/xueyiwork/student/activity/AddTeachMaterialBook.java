/*
 * Lists the textbooks for the version whose id arrives in the "ID" intent extra. On creation it
 * registers a receiver for the addTeachMaterial broadcast, binds the list, the empty-state text
 * and the progress bar, and then starts AddTeachMaterialBookThread. That thread gets the id and
 * the stored trType. The receiver and the handler are both built with this activity, so they can
 * reach its package-visible fields such as listView, categories and loadingBar. onCreate registers
 * the receiver and onDestroy unregisters it, so the two calls must stay paired.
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
 * 针对教材版本中的教材教程，选择所需教材
 */
public class AddTeachMaterialBook extends Activity implements View.OnClickListener
{
	ListView listView;
	TextView emptyInfoView;
	ProgressBar loadingBar;
	Context context;
	List<QuesCategoryBean> categories;
	String pagerTag="BookPager";
	private final int loadCode=0;
	private final int saveCode=1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		XyApplication.getInstance().addActivity(this);
		this.setContentView(R.layout.soft_list_classname);
		context=this;
		// Registers before the load thread starts. unregisterReceiver in onDestroy throws
		// IllegalArgumentException for a receiver that was never registered, so this call must run
		// on every path through onCreate.
		this.registerAddReceiver();
		this.initViews();
		this.loadBookList();
	}
	private void initViews()
	{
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
	/**
	 * The field initializer runs when the activity is constructed, before onCreate, so the
	 * receiver already exists when registerAddReceiver passes it to registerReceiver.
	 */
	private BroadcastReceiver receiver=new AddTeachMaterialBookReceiver(this);
	Handler handler=new AddTeachMaterialHandler(this);
	private void loadBookList(){
		// getStringExtra returns null when the caller put no "ID" extra, and the value is passed
		// to the thread unchanged.
		String teachMaterialId=getIntent().getStringExtra("ID");
		String trType=PrefsUtil.getString("xueyistudent_trType");
		// When offline, no thread is started, so nothing fills the list; the only visible result
		// is the hidden bar and the toast.
		if(!NetworkUtil.isNetworkAvailable(context)){
			loadingBar.setVisibility(View.GONE);//关闭进度条
			ToastUtil.showToast(context, context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
			return;
		}
		new AddTeachMaterialBookThread(this,teachMaterialId,trType).start();
	}

	@Override
	public void onClick(View view)
	{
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
		// Page start and end are recorded in pairs. onPause reports before calling super,
		// mirroring onResume, which reports after it.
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
		// Paired with the registration in onCreate; without it the registered receiver keeps a
		// reference to this finished activity.
		unregisterReceiver(receiver);
		XyApplication.getInstance();
		XyApplication.removeActivity(this);
		super.onDestroy();
	}
}
