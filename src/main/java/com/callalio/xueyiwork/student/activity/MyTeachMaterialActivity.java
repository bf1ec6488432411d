/*
 * Lists the student's teaching materials grouped by subject and lets the user add or delete them.
 * loadMaterials resets the groups and starts a TeachMaterialLoadThread, and deleteMaterial starts
 * a DeleteTeachMaterialThread. A receiver for the addTeachMaterial broadcast is registered in
 * onCreate and unregistered in onDestroy. subjectDivides and materialDivides are package-private,
 * so they are reachable from the same-package thread, handler and receiver objects that are given
 * this activity.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.bean.TeachMaterialDivideBean;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.api.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyTeachMaterialActivity extends Activity implements View.OnClickListener {
	Context context;
	ProgressBar loadingBar;
	ListView materialListView;
	LinearLayout emptyView;
	List<TeachMaterialDivideBean> subjectDivides = new ArrayList<TeachMaterialDivideBean>();
	List<TeachMaterialDivideBean> materialDivides = new ArrayList<TeachMaterialDivideBean>();
	private final int typeAll = 0;
	private final int typeSingle = 1;
	private final int typeGroup = 2;
	private final int typeOther = 3;
	private final int typeExtra = 4;
	
	private BroadcastReceiver receiver = new TeachMaterialReceiver(this);
	Handler handler = new TeachMaterialHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_teach_material);
		XyApplication.getInstance().addActivity(this);
		context = this;
		initViews();
		registerReceiver();
		loadMaterials();
	}
	
	/**
	 * 注册增加教材广播
	 */
	public void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.callalio.xueyiwork.student.addTeachMaterial");
		// context is this activity, so this registration pairs with the plain unregisterReceiver
		// call in onDestroy.
		context.registerReceiver(receiver, intentFilter);
	}

	private void initViews() {
		RelativeLayout titleLeftImageBtn = (RelativeLayout) findViewById(R.id.basic_btn_title_left_layout);
		titleLeftImageBtn.setOnClickListener(this);

		TextView titleTextView = (TextView) findViewById(R.id.basic_text_title);
		titleTextView.setText(getString(R.string.my_teach_material));

		TextView btnAdd = (TextView) findViewById(R.id.btn_add_teach_material);
		btnAdd.setVisibility(View.VISIBLE);
		btnAdd.setOnClickListener(this);

		emptyView = (LinearLayout) findViewById(R.id.no_teach_message_LL);

		materialListView = (ListView) findViewById(R.id.teach_material_LV);

		loadingBar = (ProgressBar) findViewById(R.id.loading_PB);
	}

	/**
	 * 初始化教材
	 */
	final void loadMaterials() {
		// The loading bar is shown first and hidden again only on the offline path. On the online
		// path this method leaves it visible.
		loadingBar.setVisibility(View.VISIBLE);
		if (!NetworkUtil.isNetworkAvailable(context)) {
			loadingBar.setVisibility(View.GONE);
			ToastUtil.showToast(context, context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
		} else {
			// Both lists are cleared before refilling, so repeated loads do not stack up groups.
			// After this loop, materialDivides holds exactly nine beans with subject ids 1 through
			// 9, each with its own empty material list, and subjectDivides is empty.
			materialDivides.clear();
			subjectDivides.clear();
			
			for (int i = 1; i <= 9; i++) {
				TeachMaterialDivideBean bean = new TeachMaterialDivideBean();
				bean.setSubjectId(i);
				bean.setTeachMaterialBeanList(new ArrayList<>());
				materialDivides.add(bean);
			}
			// 请求教材信息
			TeachMaterialLoadThread myThread = new TeachMaterialLoadThread(this);
			myThread.start();
		}
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.basic_btn_title_left_layout:
			finish();
			break;
		case R.id.btn_add_teach_material:
			// Adding goes through ChooseTRTypeActivity. This screen is not finished, so it stays
			// beneath the new one.
			i = new Intent(this, ChooseTRTypeActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}

	}
	
	/**
	 * Starts DeleteTeachMaterialThread with the material id, grade node id and type.
	 * Without a network, only a toast is shown.
	 */
	final void deleteMaterial(int teachMaterialId, int gradeNodeId, int type) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.showToast(context, context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
		} else {
			DeleteTeachMaterialThread myThread = 
					new DeleteTeachMaterialThread(this, teachMaterialId, gradeNodeId, type);
			myThread.start();
		}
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
