/*
 * Shows one document's details to a student and lets the student mark it as read. onCreate finds
 * the views, reads the ids from the launching Intent and the student id from the session, then
 * sends a Volley request built from docId, studentId and assId. The mark-as-read request sends
 * only studentId and assId. Both requests carry tags, so onStop can cancel them, and onRestart
 * resends the detail request while the loading panel is still visible. Leaving by the title back
 * button or the Back key goes through exitWithResult, which returns RESULT_OK with the incoming ID
 * only when hasChanged is true.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.net.UrlBuilder;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.api.UserSession;

import java.util.HashMap;
import java.util.List;

/**档案浏览和历史档案浏览
 * 
 */
public class ViewDocumentActivity extends Activity implements View.OnClickListener {

	private TextView titleText;
	private LinearLayout updateReadStateLayout;
	private TextView updateInfoText;
    
	/**
	 * onRestart reads the visibility of loadingLayout as the sign that the detail has not arrived
	 * yet, so hiding it also stops that retry.
	 */
	LinearLayout loadingLayout;
	ListView documentListView;
	TextView notDataText;
	
	Context context;
	private String studentId;
	/**
	 * id is never sent to the server; it is only echoed back to the caller in the result Intent,
	 * while docId and assId go into request parameters.
	 */
	private int id;
	private int docId;
	private int assId;
	
	// 是否有改变（只有在已读状态发生改变的情况下，退出后返回）
	boolean hasChanged = false;
	
	List<String> itemList;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_document);
		XyApplication.getInstance().addActivity(this);
		context = this;
		
		// initViews must run first, because showHistoryState, reached from readIntentExtras,
		// writes to titleText, updateReadStateLayout and updateInfoText, which stay null until
		// initViews finds them.
		initViews();
		readIntentExtras();
		loadDocumentDetail();
	}
	
	private void initViews() {
		RelativeLayout titleLeftLayout = (RelativeLayout) findViewById(R.id.basic_btn_title_left_layout);
		titleLeftLayout.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.basic_text_title);
		titleText.setText(getString(R.string.new_document));
		
		documentListView = (ListView) findViewById(R.id.document_LV);
		// 设置item点击事件
		documentListView.setOnItemClickListener(new DocumentItemClickListener(this));
		loadingLayout = (LinearLayout) findViewById(R.id.loading_LL);
		notDataText = (TextView) findViewById(R.id.not_get_data_TV);
		
		updateReadStateLayout = (LinearLayout) findViewById(R.id.update_read_state_LL);
		updateReadStateLayout.setOnClickListener(this);
		updateInfoText = (TextView) findViewById(R.id.update_info_TV);        
	}
	
	private void readIntentExtras() {
		studentId = UserSession.getStudentId();
		// getIntExtra falls back to 0 when an extra is absent, so a missing DOC_ID or ASS_ID is
		// sent to the server as "0".
		id = getIntent().getIntExtra("ID", 0);
		docId = getIntent().getIntExtra("DOC_ID", 0);
		assId = getIntent().getIntExtra("ASS_ID", 0);
		
		String fromWhere = getIntent().getStringExtra("FROM_WHERE");
		// Only the history entry point changes the header; any other value keeps the new-document
		// title and the clickable read button.
		if (fromWhere.equals("HISTORY_DOCUMENT")) {
			showHistoryState();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.update_read_state_LL:
			updateReadState();
			break;
		case R.id.basic_btn_title_left_layout:
			exitWithResult();
			break;
		default:
			break;
		}
	}

	/** 获取档案详细 */
	private void loadDocumentDetail() {
        // Without a network the loading panel is hidden, so the user is not left on a spinner, and
        // onRestart will not retry the request.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, getString(R.string.net_notconnect), 0);
            loadingLayout.setVisibility(View.GONE);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("docId", String.valueOf(docId));
            params.put("studentId", studentId);
            params.put("assId", String.valueOf(assId));
            params.put("format", "json");
            String docDetailUrl = new UrlBuilder(context).buildUrl(ApiUrls.teachingDetailUrl, params);
            StringRequest stringRequest = new StringRequest(docDetailUrl,
                    new DocumentDetailListener(this), new DocumentErrorListener(this));  
            // 20000 ms initial timeout with one retry; a backoff multiplier of 1.0 doubles the
            // timeout, so the retry waits 20000 + 20000 × 1.0 = 40000 ms, about 60 s in the worst
            // case.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            // The tag is the key that onStop passes to cancelAllRequests.
            XyApplication.getInstance().addToRequestQueue(stringRequest, "get_document_detail_request");
        }
	}
    
	/** 修改档案已读状态 */
	private void updateReadState() {
		// Unlike the detail load, a missing network here only shows the toast and leaves the read
		// button as it was.
		if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, getString(R.string.net_notconnect), 0);
        } else {
        	HashMap<String, String> params = new HashMap<String, String>();
        	params.put("studentId", studentId);
        	params.put("assId", String.valueOf(assId));
        	params.put("format", "json");
        	String updateReadStateUrl = new UrlBuilder(context).buildUrl(ApiUrls.updateStuTeachAssUrl, params);
        	StringRequest stringRequest = new StringRequest(updateReadStateUrl, 
        			new ReadStateResponseListener(this), new ReadStateErrorListener(this));
        	stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        	XyApplication.getInstance().addToRequestQueue(stringRequest, "update_stu_teach_ass_request");        	
        }
	}
	
	/** 设置历史档案时的View显示 */
	final void showHistoryState() {
		titleText.setText(getString(R.string.history_document));
		updateReadStateLayout.setBackgroundColor(getResources().getColor(R.color.white));
		updateReadStateLayout.setClickable(false);
		updateInfoText.setText(getString(R.string.already_readed));
		updateInfoText.setTextColor(getResources().getColor(R.color.main_color));
		updateInfoText.setCompoundDrawables(null, null, null, null);
	}
	
	/** 退出，状态有改变时返回结果 */
	private void exitWithResult() {
		// When nothing changed, setResult is never called, so the caller receives Android's
		// default RESULT_CANCELED with no data.
		if (hasChanged) {
			Intent intent = new Intent();
			// 把ID传回上一页面
			intent.putExtra("ID", id);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of Back is handled here; auto-repeat events from a held key go
		// to the default handling, so exitWithResult runs once per press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
    protected void onStop() {
	    // Cancelling by tag drops any response still pending while the screen is stopped; the
	    // detail request is sent again by onRestart, but the read-state request is not.
	    XyApplication.getInstance().cancelAllRequests("get_document_detail_request");
	    XyApplication.getInstance().cancelAllRequests("update_stu_teach_ass_request");
        super.onStop();
    }
	@Override
	protected void onRestart() {
		super.onRestart();
		// A request cancelled in onStop before its response arrived is sent again.
		if(loadingLayout.getVisibility()==View.VISIBLE){
			loadDocumentDetail();
		}
	}
    @Override
    protected void onResume() {
		super.onResume();
		// Paired with onPageEnd/onPause in onPause, so each visible period is recorded as a single
		// page session.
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
		XyApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

}
