/*
 * Loads the list of school stages from which a teaching-material version is picked. The flow
 * matches the book and version pickers: register the addTeachMaterial receiver, bind the views,
 * start a loader thread. One difference is that ClassNameLoadThread receives only the activity and
 * no parameters. Another is that no network check runs before it starts. The receiver and the
 * handler both take this activity in their constructors, so results reach the screen through its
 * package-visible fields. The title uses the same string resource as the book screen.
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

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.bean.QuesCategoryBean;
import com.callalio.xueyiwork.student.constant.XyApplication;

import java.util.List;

/**
 * 针对教材设置中的教材版本，选择学段
 */
public class AddTeachMaterialClassName extends Activity implements View.OnClickListener
{
	ListView listView;
	Context context;
	private final int loadCode = 0;
	private final int saveCode = 1;
	TextView emptyInfoView;
	ProgressBar loadingBar;
	List<QuesCategoryBean> categories;
	/**
	 * Created at construction time, before onCreate registers it, and unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new AddTeachMaterialClassNameReceiver(this);
	/**
	 * Handler bound to this activity, presumably so the loader thread can post results back to the
	 * UI thread. It is package-visible.
	 */
	Handler handler = new AddClassNameHandler(this);
	String pagerTag = "BankPager";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XyApplication.getInstance().addActivity(this);
		this.setContentView(R.layout.soft_list_classname);
		context = this;
		this.registerAddReceiver();
		this.initViews();
		this.loadClassNames();
	}

	private void initViews() {
		((RelativeLayout) findViewById(R.id.basic_btn_title_left_layout))
				.setOnClickListener(this);

		((TextView) findViewById(R.id.basic_text_title)).setText(getString(R.string.add_teach_material_book));
		listView = (ListView) findViewById(R.id.softlist_classname_LV);
		emptyInfoView = (TextView) findViewById(R.id.no_category_info_TV);
		loadingBar = (ProgressBar) findViewById(R.id.loading_PB);
	}

	private void registerAddReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.callalio.xueyiwork.student.addTeachMaterial");
		registerReceiver(receiver, filter);
	}

	private void loadClassNames() {
		// Starts loading even without connectivity. Any network failure must therefore be handled
		// by the thread or the handler, since there is no early return here.
		new ClassNameLoadThread(this).start();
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
		// Page tracking uses the runtime class name, so a subclass would be reported under its own
		// name.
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
		unregisterReceiver(receiver); // 注销广播接收器
		XyApplication.getInstance();
		XyApplication.removeActivity(this);
		super.onDestroy();
	}

}
