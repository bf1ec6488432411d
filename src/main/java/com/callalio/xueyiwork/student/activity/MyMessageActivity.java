/*
 * Shows the student's message list. Messages are requested whenever the activity becomes visible:
 * onStart and onRestart both call loadMessages, which checks connectivity and starts a
 * MessageLoadThread. parseMessages turns a response stream into MessageBean objects. A receiver
 * for the new-notice broadcast is registered in onCreate and unregistered in onDestroy.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Xml;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.adapter.MessageAdapter;
import com.callalio.xueyiwork.student.bean.MessageBean;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.api.ToastUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 我的消息
 *
 */
public class MyMessageActivity extends Activity implements View.OnClickListener {

	Context context;

	ListView messageListView;
	LinearLayout emptyView;
	ProgressBar loadingBar;
	MessageAdapter messageAdapter;
	List<MessageBean> messages = new ArrayList<MessageBean>();
	
	private BroadcastReceiver newNoticeReceiver = new MyMessageReceiver(this);

	Handler messageHandler = new MessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);

		XyApplication.getInstance().addActivity(this);
		context = this;

		initViews();
		registerNewNoticeReceiver();
	}
	
	public void registerNewNoticeReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.callalio.broadcast.hasnewnotice");
		registerReceiver(newNoticeReceiver, intentFilter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		loadMessages();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Android calls onStart right after onRestart. So returning to this activity reaches
		// loadMessages from both callbacks, and each call starts its own load thread.
		loadMessages();
	}
	
	private void initViews() {
		RelativeLayout titleLeftImageBtn = (RelativeLayout) findViewById(R.id.basic_btn_title_left_layout);
		titleLeftImageBtn.setOnClickListener(this);

		TextView titleTextView = (TextView) findViewById(R.id.basic_text_title);
		titleTextView.setText(getString(R.string.my_message));

		loadingBar = (ProgressBar) findViewById(R.id.loading_PB);
		
		messageListView = (ListView) findViewById(R.id.view_message_LV);
		emptyView = (LinearLayout) findViewById(R.id.no_message_LL);
	}

	final void loadMessages() {
		// Offline, the loading bar is hidden, a toast is shown and no thread is started.
		if(!NetworkUtil.isNetworkAvailable(context)){
			loadingBar.setVisibility(View.GONE);
			ToastUtil.showToast(context, context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
			return;
		}
		MessageLoadThread myThread = new MessageLoadThread(this);
		myThread.start();
	}

	/**
	 * Builds the list as parser events arrive. The list is created at START_DOCUMENT, and each
	 * studentMessage start tag opens a new bean. The name, comment, audiopath, createdate and
	 * userid child tags fill that bean, and the matching end tag appends it. Two studentMessage
	 * elements give a two-item list in document order. A document with none gives an empty list,
	 * while a null stream or any exception gives null.
	 */
	final ArrayList<MessageBean> parseMessages(InputStream inStream) {
		ArrayList<MessageBean> messageList = null;

		if (inStream != null) {
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(inStream, "UTF-8");

				MessageBean message = null;
				ArrayList<MessageBean> parsedList = null;
				int eventType = parser.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {
					String tagName = parser.getName();
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						parsedList = new ArrayList<MessageBean>();
						break;
					case XmlPullParser.START_TAG:
						if ("studentMessage".equals(tagName)) {
							message = new MessageBean();
						} else if ("name".equals(tagName)) {
							// A child tag met before any studentMessage start finds message still
							// null. The resulting exception is caught below, and the method then
							// returns null.
							message.setName(parser.nextText());
						} else if ("comment".equals(tagName)) {
							message.setComment(parser.nextText());
						} else if ("audiopath".equals(tagName)) {
							message.setAudiopath(parser.nextText());
						} else if ("createdate".equals(tagName)) {
							message.setCreatedate(parser.nextText());
						} else if ("userid".equals(tagName)) {
							message.setUserid(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						if ("studentMessage".equals(tagName)) {
							// Only a closing studentMessage tag appends, so a bean whose element
							// ends before its end tag is never added.
							parsedList.add(message);
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
				// Only a completely parsed document yields a list
				messageList = parsedList;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return messageList;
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
		unregisterReceiver(newNoticeReceiver);
		XyApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
