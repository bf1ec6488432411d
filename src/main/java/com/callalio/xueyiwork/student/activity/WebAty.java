/*
 * Shows the page named by the "url" Intent extra in a WebView with JavaScript enabled.
 * UrlLoadingClient handles page navigation, WebDownloadListener handles downloads, and a
 * WebAty$JsObjectClose is registered as "jsObjectClose" so page script can close the activity. The
 * title shows the app name, and the left title button finishes the activity.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.api.StatisticsHelper;

public  class WebAty extends Activity implements View.OnClickListener {
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//添加当前页到XyApplication
        XyApplication.getInstance().addActivity(this);
		setContentView(R.layout.web_aty);
		url = getIntent().getStringExtra("url");
		initWebView();
	}
	
	private void initWebView() {
		TextView titleText = (TextView) findViewById(R.id.basic_text_title);
        titleText.setText(getResources().getString(R.string.app_name));
        RelativeLayout titleLeftLayout = (RelativeLayout) findViewById(R.id.basic_btn_title_left_layout);
        titleLeftLayout.setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.webContent);
		WebSettings webSettings = webView.getSettings();
		// JavaScript has to be on for page script to reach the jsObjectClose interface at all.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");		
		webView.setWebViewClient(new UrlLoadingClient(this));
		webView.setDownloadListener(new WebDownloadListener(this));
		// Page script calls it by this global name, e.g. jsObjectClose.close("..."); only methods
		// marked @JavascriptInterface are visible there.
		webView.addJavascriptInterface(new WebAty$JsObjectClose(this), "jsObjectClose");
		// The page is loaded last: an added JavaScript interface only takes effect on the next
		// load, and the client and download listener must be set before this first request.
		webView.loadUrl(url);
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
		//删除当前页到XyApplication
        XyApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

}
