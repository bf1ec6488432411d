/*
 * Lets the student pick a teaching material from a spinner and lists the homework for it. onCreate
 * registers a receiver that can close this screen and, when online, starts
 * LoadTeachMaterialsThread. showMaterials fills the spinner from materialList, takes the first
 * entry's bank id, grade node and type, and calls loadHomeworks, which starts LoadClassesThread.
 * firstHandler code 7 shows the returned TRHomeworkBean list. openCorrectSet carries trHomeworkId
 * and trType to CorrectSetActivity. Binding a class and submitting the choice each run on their
 * own thread after a network check.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.bean.TRHomeworkBean;
import com.callalio.xueyiwork.student.bean.TeachMaterialBean;
import com.callalio.xueyiwork.student.constant.XyApplication;

import java.util.ArrayList;
import java.util.List;

public class ManualChooseActivity extends FragmentActivity implements View.OnClickListener{

	Context context;
	Spinner categorySpinner;
	ListView homeworkListView;
	ProgressBar loadingBar;
	TextView noHomeworkView;
	int selectedPosition;
	/**
	 * Grade node of the chosen material; showMaterials sets it from the first material and passes
	 * it to loadHomeworks.
	 */
	int gradeNodeId;
	/**
	 * Sent as TR_HOMEWORK_ID by openCorrectSet; as an int field it starts at 0.
	 */
	int trHomeworkId;
	/**
	 * Taken from the material's type in showMaterials and sent as TR_TYPE by openCorrectSet.
	 */
	int trType;
	int teachMaterialId;
	List<TRHomeworkBean> homeworkList;
	List<String> materialNames = null;
	/**
	 * Starts as an empty list, not null.
	 */
	List<TeachMaterialBean> materialList = new ArrayList<TeachMaterialBean>();
	
	/**
	 * firstHandler codes: 6 shows the materials, 7 shows homework from msg.obj, 8 binds a class, 9
	 * opens the correction screen.
	 */
	private final int codeSix = 6;
	private final int codeSeven = 7;
	private final int codeEight = 8;
	private final int codeNine = 9;

	private BroadcastReceiver finishReceiver = new ManualChooseReceiver(this);

	// The worker threads (LoadTeachMaterialsThread, LoadClassesThread, BindClassThread,
	// ManualChooseSubmitThread) send ManualChooseHandler's codes; the codes below were their first helpers'.
	Handler handler = new ManualChooseHandler(this);

	Handler firstHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case codeSix:
				showMaterials();
				break;

			case codeSeven:
				// msg.obj must be a non-null List of TRHomeworkBean; size() below is called on it.
				homeworkList = (List<TRHomeworkBean>) msg.obj;
				ManualHomeworkAdapter adapter = new ManualHomeworkAdapter(ManualChooseActivity.this, context, homeworkList);
				
				homeworkListView.setAdapter(adapter);
				
				// Hides the bar that loadHomeworks showed, then shows the list, or the empty-state
				// text when the list has no items.
				loadingBar.setVisibility(View.GONE);
				
				if(homeworkList.size() < 1){
					homeworkListView.setVisibility(View.GONE);
					noHomeworkView.setVisibility(View.VISIBLE);
				}else{
					homeworkListView.setVisibility(View.VISIBLE);
					noHomeworkView.setVisibility(View.GONE);
				}
				break;
				
			case codeEight:
				bindClass();
				break;
				
			case codeNine:
				openCorrectSet();
				break;
				
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manual_choose);
		XyApplication.getInstance().addActivity(this);
		context = this;
		// Registered before the views and loading start; onDestroy unregisters it.
		registerFinishReceiver();
		initViews();

		//加载教材
		loadTeachMaterials();
	}
	
	/*
	 * 初始化视图
	 */
	private void initViews(){
		//界面标题栏初始化
		((RelativeLayout)findViewById(R.id.basic_btn_title_left_layout)).setOnClickListener(this);
		((TextView)findViewById(R.id.basic_text_title)).setText(getString(R.string.my_teach_material));
		
		categorySpinner = (Spinner)findViewById(R.id.category_SP);
		homeworkListView = (ListView)findViewById(R.id.tr_homework_LV);
		loadingBar = (ProgressBar)findViewById(R.id.loading_PB);
		noHomeworkView = (TextView)findViewById(R.id.no_homework_TV);
	}
	
	/**
	 * 
	 * @Title: registerFinishReceiver
	 * @Description: 注册finishReceiver,接收finish本Activity的消息
	 */
    private void registerFinishReceiver(){
    	
    	IntentFilter itf = new IntentFilter();
        itf.addAction("com.callalio.xueyiwork.student.ScanAnswerActivity.finishActivity");
        this.registerReceiver(finishReceiver, itf);
    	
    }
	
	/**
	 * @Description 加载用户使用的教材名称
	 */
    public void loadTeachMaterials() {
    	// Offline, only a toast appears and no material is loaded.
    	if (!NetworkUtil.isConnected(context)) {
			ToastUtil.showToast(context,
					context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
		} else {
			// 获得用户教材信息的请求
			Thread loadThread = new LoadTeachMaterialsThread(this);
			loadThread.start();
		}
    }
    
    /**
     * @param gradeNodeId 教材id
     * @Description 加载教材对应的课本
     */
    final void loadHomeworks(int gradeNodeId){
		if (!NetworkUtil.isConnected(context)) {
			ToastUtil.showToast(context,
					context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
		} else {
			// The progress bar shows while the thread runs; firstHandler code 7 hides it.
			loadingBar.setVisibility(View.VISIBLE);
			Thread loadThread = new LoadClassesThread(this, gradeNodeId);
			loadThread.start();
		}
    }
	/**
	 * @Description 进入设置批改习题界面
	 */
	 final void openCorrectSet(){
		//进入批改练习界面
		Intent toQuest = new Intent(context, CorrectSetActivity.class);
		//用intent携带传递信息
		toQuest.putExtra("TR_HOMEWORK_ID", trHomeworkId);
		toQuest.putExtra("TR_TYPE", trType);
		startActivity(toQuest);
	}

	 final void showMaterials(){
		//显示年级spinner的适配器
	     TeachMaterialSpinnerAdapter categoryAdapter = new TeachMaterialSpinnerAdapter(this, materialList);
		categorySpinner.setAdapter(categoryAdapter);
		// Requires at least one material: get(0) on an empty materialList throws
		// IndexOutOfBoundsException.
		categorySpinner.setSelection(0, true);
		if(materialList != null){
			categorySpinner.setOnItemSelectedListener(new TeachMaterialSelectedListener(this));
			categorySpinner.setVisibility(View.VISIBLE);
			TeachMaterialBean materialBean = materialList.get(0);
			// The bank id is stored as text by joining it to an empty string.
			PrefsUtil.putString("xueyistudent_bankId", "" + materialBean.getBankId());
			gradeNodeId = materialBean.getGradeNodeId();
			trType = materialBean.getType();
			loadHomeworks(gradeNodeId);
		}else{
			categorySpinner.setEnabled(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.basic_btn_title_left_layout://返回键
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * @Description 当没有绑定班级时，提供绑定班级功能
	 */
	final void bindClass() {
		// Offline, the progress bar is hidden as well, and no thread starts.
		if (!NetworkUtil.isConnected(context)) {
			loadingBar.setVisibility(View.GONE);
			ToastUtil.showToast(context,
					context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
		} else {
			Thread bindThread = new BindClassThread(this);
			bindThread.start();
		}
	}
	
	/**
	 * @Description 未绑定班级时提示绑定，确定后绑定班级
	 */
	final void showBindDialog() {
		new AlertDialog.Builder(this)
				.setMessage(getString(R.string.you_not_bind))
				.setPositiveButton(getString(R.string.bind_at_once),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Runs bindClass, which checks the network again before starting
								// BindClassThread.
								bindClass();
							}
						})
				.setNegativeButton(getString(R.string.not_bind), null)
				.show();
	}

	/**
	 * @Description 选择作业后提交（已绑定班级时）
	 */
	final void submitHomework() {
		// Only forwards to submitManualChoose.
		submitManualChoose();
	}

	/**
	 * @Description 提交我的教材信息至服务器保存
	 */
	final void submitManualChoose() {

		if (!NetworkUtil.isConnected(context)) {
			ToastUtil.showToast(context,
					context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
		} else {
			// The progress bar shows before the submit thread starts.
			loadingBar.setVisibility(View.VISIBLE);
			// 提交我的教材信息的请求
			Thread submitThread = new ManualChooseSubmitThread(this);
			submitThread.start();
		}
	}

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
		// Undoes the receiver registration from onCreate, then removes this activity from the
		// application's list.
		unregisterReceiver(finishReceiver);
		XyApplication.getInstance();
		XyApplication.removeActivity(this);
		super.onDestroy();
	}
}
