/*
 * Loads the videos of one teacher, whose id comes in the TEACHER_ID extra, through a Volley string
 * request. onCreate registers the screen with XyApplication, binds the views and then checks the
 * network. Only when the network is available is the request built and queued under a fixed tag,
 * with this activity handed to the response and error listeners. onStop cancels everything under
 * that tag, and onRestart sends the request again while the loading layout is still visible, so
 * that layout's visibility works as the pending-request flag.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.net.UrlBuilder;

import java.util.HashMap;

/**
 * 请求某个老师的全部视频信息
 */
public class SchoolVideoListActivity extends FragmentActivity implements View.OnClickListener {
	ListView videoList;
	Context context;
	TextView emptyTextView;
	LinearLayout loadingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_video_list);
		XyApplication.getInstance().addActivity(this);
		context=this;
		initViews();
		// Runs after initViews because the offline branch hides loadingLayout.
		checkNetworkAndLoad();
	}

	private void initViews() {
		((RelativeLayout) findViewById(R.id.basic_btn_title_left_layout)).setOnClickListener(this);
		((TextView) findViewById(R.id.basic_text_title)).setText(getString(R.string.my_video));
		videoList=(ListView)findViewById(R.id.school_video_list_LV);
		emptyTextView=(TextView)findViewById(R.id.not_get_data_TV);
		loadingLayout=(LinearLayout)findViewById(R.id.loading_LL);
	}
	
	private void checkNetworkAndLoad(){
		if(!NetworkUtil.isNetworkAvailable(context)){
			ToastUtil.showToast(context, getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
			// Hiding the loading layout also keeps onRestart from retrying, since it reloads only
			// while that layout is visible.
			loadingLayout.setVisibility(View.GONE);
		}else{
			requestVideoList();
		}
	}
	
	/**
	 * 请求视频列表
	 */
	private void requestVideoList(){
		String teacherId = this.getIntent().getStringExtra("TEACHER_ID");
		
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("teacherid", teacherId);
		params.put("format", "json");
		
		String url=new UrlBuilder(context).buildUrl(ApiUrls.videoInfoByTeacherIdUrl,params);
		
		StringRequest stringRequest=new StringRequest(url,new SchoolVideoListResponseListener(this),new SchoolVideoListErrorListener(this));
		// Volley policy of 20000 ms first timeout and one retry; the backoff multiplier 1.0 adds
		// the whole timeout again, so the retry waits 40000 ms.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,1,1.0f));
		// The tag must match the one cancelled in onStop.
		XyApplication.getInstance().addToRequestQueue(stringRequest, "get_video_info_by_teacher_id_request");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.basic_btn_title_left_layout:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsHelper.onPageStart(this.getClass().getName());
		StatisticsHelper.onResume(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A request cancelled in onStop before its response arrived is sent again.
		if(loadingLayout.getVisibility()==View.VISIBLE){
			checkNetworkAndLoad();
		}
	}

	@Override
	protected void onPause() {
		StatisticsHelper.onPageEnd(this.getClass().getName());
		StatisticsHelper.onPause(this);
		super.onPause();
	}
	
	@Override
	public void onStop() {
		// Cancelling here drops a reply meant for a screen that is no longer visible; onRestart
		// sends the request again.
		XyApplication.getInstance().cancelAllRequests("get_video_info_by_teacher_id_request");
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		XyApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
