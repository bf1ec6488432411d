/*
 * Shows the paged message history with one user, whose id and name come from the launching intent.
 * loadPage starts a MessageDetailLoadThread, guarded by the loading flag. parseMessages reads one
 * page of XML into the messages array and updates curPage, pageSize, curCount and allCount.
 * Updates are posted to the handler as Message objects through sendMessage, which uses the static
 * threadGuard to decide whether a registered thread's messages still go through. The refresh,
 * scroll and footer retry listeners are each given this activity.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.adapter.MessageListAdapter;
import com.callalio.xueyiwork.student.bean.MessageBean;
import com.callalio.xueyiwork.student.constant.StoragePaths;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.api.ThreadFlagMap;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.view.MyListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 消息详情
 *
 */
public class MyMessageDetailActivity extends Activity implements View.OnClickListener {
	Context context;
	MyListView listView;
	TextView tipsView;
	View footerView;
	MessageListAdapter messageAdapter;

	MessageBean[] messages;

	/**
	 * Static, so every instance of this activity shares it. initTitleAndList replaces it with a
	 * new ThreadFlagMap on each onCreate.
	 */
	public static ThreadFlagMap threadGuard;

	String userId;
	private String userName;

	List<MessageBean> messageList = new ArrayList<MessageBean>();

	/**
	 * Current page number
	 */
	int curPage = 1;

	/**
	 * Load pagesize
	 */
	int pageSize = 20;

	/**
	 * This load the number of entries
	 */
	private int curCount = 0;

	/**
	 * Total number of list returned from the server
	 */
	int allCount = 0;

	/**
	 * Set the paging load is complete
	 */
	boolean noMoreData = false;

	boolean canRefresh = true;

	/**
	 * Settings you can load more
	 */
	boolean canLoadMore = true;

	boolean listShown = true;

	/**
	 * Is loading request
	 */
	protected boolean loading = false;
	
	String serverUrl = StoragePaths.msgAudioDir;

	// Handler message indexes
	private final int msgIndex0 = 0x00;
	private final int msgIndex1 = 0x01;
	private final int msgIndex2 = 0x02;
	private final int msgIndex3 = 0x03;
	/**
	 * parseMessages posts index 4 when the server reports zero messages in total, and index 5 once
	 * the last page has been read.
	 */
	private final int msgIndex4 = 0x04;
	private final int msgIndex5 = 0x05;
	private final int msgIndex6 = 0x06;
	private final int msgIndex7 = 0x07;

	Handler handler = new MessageDetailHandler(this);

	private ProgressBar footerProgress;
	private TextView footerText;
	private Button footerButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message_detail);
		XyApplication.getInstance().addActivity(this);
		this.context = this;

		readIntentExtras();
		initTitleAndList();
		initFooter();
		loadPage();
	}

	private void readIntentExtras() {
		Intent i = getIntent();
		userId = i.getStringExtra("userId");
		userName = i.getStringExtra("userName");
	}

	private void initTitleAndList() {
		
		threadGuard = new ThreadFlagMap();

		RelativeLayout titleLeftImageBtn = (RelativeLayout) findViewById(R.id.basic_btn_title_left_layout);
		titleLeftImageBtn.setOnClickListener(this);

		TextView titleTextView = (TextView) findViewById(R.id.basic_text_title);
		titleTextView.setText(userName);

		listView = (MyListView) findViewById(R.id.exercise_book_LV);
		tipsView = (TextView) findViewById(R.id.textExamListTips);

		listView.setonRefreshListener(new MessageDetailRefreshListener(this));

		listView.setOnScrollListener(new MessageDetailScrollListener(this));
	}

	// Send a message to the handler
	final void sendIndexMessage(int index, String msg) {
		Message message = new Message();
		message.getData().putInt("index", index);
		message.getData().putString("msg", msg);
		sendMessage(message);
	}
	
	// Send a message to the handler
	protected void sendMessage(Message msg) {
		// A thread registered in threadGuard gets its message through only while currentFlag() is
		// true. A thread that is not registered always has its message delivered.
		if(threadGuard.hasThread(Thread.currentThread().getId())){
			if (threadGuard.currentFlag()) {
				handler.sendMessage(msg);
			}
		}else{
			handler.sendMessage(msg);
		}
	}

	public void initFooter() {
		// When you first enter the page
		footerView = LayoutInflater.from(this).inflate(R.layout.listfoot, null);
		footerView.setClickable(false);
		footerButton = (Button) footerView.findViewById(R.id.listfoot_btn);
		footerButton.setVisibility(View.GONE);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.listfoot_progressbar);
		footerText = (TextView) footerView.findViewById(R.id.listfoot_text);

		footerButton.setOnClickListener(new MessageDetailRetryListener(this));
	}


	/**
	 * Starts loading the list
	 */
	final void loadPage() {
		// A second call while a load is running is ignored. loading is set to true only after the
		// network check passes, so an offline attempt leaves it false and a later call can try
		// again.
		if (loading)
			return;
		
		if(!NetworkUtil.isNetworkAvailable(context)){
			ToastUtil.showToast(context, context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
			return;
		}
		loading = true;
		
		MessageDetailLoadThread myThread = new MessageDetailLoadThread(this);
		myThread.start();
	}

	/**
	 * Returns false for a null stream, a parse or number error, or an allcount of zero, and true
	 * otherwise. Tags are handled in the order they arrive. curcount must come before the
	 * studentMessage elements, because it allocates the array that each closing studentMessage tag
	 * fills at the next index. Only the three listed exception types are caught; any other
	 * propagates.
	 */
	final boolean parseMessages(InputStream inStream) {
		if (inStream != null) {
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(inStream, "UTF-8");

				MessageBean message = null;
				int eventType = parser.getEventType();
				int index = 0;

				while (eventType != XmlPullParser.END_DOCUMENT) {
					String tagName = parser.getName();
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("curpage".equals(tagName)) {
							curPage = Integer.parseInt(parser.nextText());
						} else if ("allcount".equals(tagName)) {
							allCount = Integer.parseInt(parser.nextText());

							// When the total is zero, reading stops here: loading is cleared,
							// load-more is turned off and index 4 is posted. Any tags after this
							// one are ignored.
							if (allCount == 0) {
								loading = false;
								canLoadMore = false;
								Message msg = new Message();
								msg.getData().putInt("index", msgIndex4);
								sendMessage(msg);
								return false;
							}
						} else if ("curcount".equals(tagName)) {
							curCount = Integer.parseInt(parser.nextText());
							if (curCount > 0) {
								messages = new MessageBean[curCount];
							}
						} else if ("pagesize".equals(tagName)) {
							pageSize = Integer.parseInt(parser.nextText());
						} else if ("studentMessage".equals(tagName)) {
							message = new MessageBean();
						} else if ("name".equals(tagName)) {
							message.setName(parser.nextText());
						} else if ("comment".equals(tagName)) {
							message.setComment(parser.nextText());
						} else if ("audiopath".equals(tagName)) {
							String audioPath = parser.nextText();
							message.setAudiopath(audioPath);
							// For a path ending in .mp3, the audio name is the part after the last
							// slash, so "msg/2/a1.mp3" gives "a1.mp3". With no slash, lastIndexOf
							// returns -1 and the whole path is kept.
							if(audioPath != null && audioPath.endsWith(".mp3")){
								message.setAudioName(audioPath.substring(audioPath.lastIndexOf("/")+1, audioPath.length()));
							}
						} else if ("createdate".equals(tagName)) {
							message.setCreatedate(parser.nextText());
						} else if ("userid".equals(tagName)) {
							message.setUserid(parser.nextText());
						} else if ("id".equals(tagName)) {
							message.setMessageId(parser.nextText());
						} else if ("audiolength".equals(tagName)) {
							// An audiolength that is not a number is stored as 0 rather than
							// failing the whole page.
							String tmp = parser.nextText();
							int length = 0;
							try{
								length = Integer.parseInt(tmp);
							}catch(Exception e){
								length = 0;
							}
							message.setAudioLength(length);
						}
						break;
					case XmlPullParser.END_TAG:
						if ("studentMessage".equals(tagName)) {
							messages[index++] = message;
							message = null;
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return false;
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}

			// This is the last page once the items before this page plus this page's items reach
			// the total. With curPage 3, pageSize 20, curCount 5 and allCount 45, 40 + 5 = 45, so
			// noMoreData is set and index 5 is posted. The method still returns true.
			if ((curPage - 1) * pageSize + curCount >= allCount) {
				noMoreData = true;
				Message msg = new Message();
				msg.getData().putInt("index", msgIndex5);
				sendMessage(msg);
			}
			return true;
		}
		return false;
	}

	// Loading failed callback hint
	public void showLoadFailure() {
		// Ends any pull-to-refresh in progress, then replaces the footer's progress spinner with
		// the retry button and a failure text.
		listView.onRefreshComplete();

		footerView.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(View.GONE);

		footerButton.setVisibility(View.VISIBLE);

		footerText.setText(getString(R.string.load_failure));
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
		// The null check covers the time before an adapter has been assigned.
		if(messageAdapter != null){//Stop all playback
			messageAdapter.stopAllPlayback();
		}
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
