/*
 * Shows a paged list of the student's homework, fetched as XML. requestPage starts a
 * HomeworkLoadThread2, which calls parseResponse on the worker thread. Parsing fills pageBeans and
 * the counters, and sendMessage hands integer-coded messages (the MSG_ values under key "index")
 * to HomeworkMessageHandler, which updates the list, footer and empty view. The fragment, the
 * worker thread and the listeners read and write fields such as page, loading, hasMore and
 * noMoreData directly; only parseResponse is synchronized. reload and pull-to-refresh reset this
 * state, and reload clears loadState's flags so that a thread still running stops posting.
 */
package com.callalio.xueyiwork.student.exercise;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.adapter.HomeworkAdapter;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.TextHelper;
import com.callalio.xueyiwork.student.api.ThreadFlagMap;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.api.UserSession;
import com.callalio.xueyiwork.student.bean.HomeworkBean;
import com.callalio.xueyiwork.student.bean.HomeworkBean.HomeWorkState;
import com.callalio.xueyiwork.student.view.MyListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HomeworkListFragment extends Fragment {
	/**
	 * Read from preferences in initViews and reload, and sent as the "bankid" request parameter.
	 */
	int bankId = 0;
	private Context context;
	MyListView listView;
	/**
	 * Set once the parsed page reaches allCount; the scroll listener then stops requesting.
	 * Cleared by reload and by pull-to-refresh.
	 */
	boolean noMoreData = false;

	/**
	 * While true, the load thread posts MSG_SHOW_FOOTER, which attaches the footer and adapter,
	 * instead of MSG_LOADING; the thread clears it.
	 */
	boolean firstLoad = true;

	/**
	 * Cleared on a failed load and when allCount is 0; the footer retry button and pull-to-refresh
	 * set it again.
	 */
	boolean hasMore = true;

	boolean canLoad = true;

	// 正在加载
	protected boolean loading = false;

	/** 当前页码 */
	int page = 1;
	/** 每页个数 */
	int pageSize = 10;

	/**
	 * The server's "curcount" value; a positive value sizes pageBeans for the page being parsed.
	 */
	private int curCount = 0;

	/**
	 * Total count reported by the server; the handler also copies it from any message that carries
	 * "allCount".
	 */
	int allCount = 0;
	/**
	 * The value "0" makes requestPage do nothing.
	 */
	String studentId;

	/**
	 * Message codes carried under "index"; HomeworkLoadThread2 posts the same numbers as literals
	 * (0, 1, 2, 3).
	 */
	private final int MSG_PAGE_LOADED = 0;

	private final int MSG_LOADING = 1;

	private final int MSG_LOAD_FAILED = 2;

	private final int MSG_SHOW_FOOTER = 3;
	private final int MSG_NO_HOMEWORK = 4;
	private final int MSG_HIDE_FOOTER = 5;
	ImageView emptyImage;
	TextView emptyText;
	/**
	 * Static; onCreateView sets it, so it refers to the fragment whose view was created last.
	 */
	public static HomeworkListFragment instance;

	LinearLayout emptyLayout;
	/**
	 * Handoff from the worker thread to the handler: it is filled during parsing, then copied into
	 * homeworks and set to null by the handler.
	 */
	HomeworkBean[] pageBeans;
	/**
	 * Created with the fragment, so messages are handled on the looper of the thread that
	 * constructed the fragment.
	 */
	private Handler handler = new HomeworkMessageHandler(this);

	/**
	 * Static and recreated in initViews; it lets reload silence load threads that are still
	 * running.
	 */
	public static ThreadFlagMap loadState;
	private HomeworkLoadThread2 loadThread;

	/**
	 * Attached to the list by the first-load message, hidden after a successful page, and removed
	 * when everything is loaded.
	 */
	View footerView;

	/**
	 * Static; the handler replaces it with a new adapter when it handles MSG_SHOW_FOOTER.
	 */
	public static HomeworkAdapter adapter;

	private TextView footerText;

	private ProgressBar footerProgress;

	private Button footerButton;

	/**
	 * Backs the adapter. The handler appends to it, and it is cleared by the handler on page 1 and
	 * by reload.
	 */
	List<HomeworkBean> homeworks;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		instance = this;

		View layoutView = inflater.inflate(R.layout.new_homework_fragment,
				container,
				false);

		// initViews already starts the first request. The footer it needs is created by initFooter
		// before the posted messages are handled on the handler's looper.
		initViews(layoutView);
		initFooter();

		return layoutView;
	}

	private void initViews(View layoutView) {
		// A fresh map each time the view is created, so flags from an earlier view's threads are
		// dropped.
		loadState = new ThreadFlagMap();
		homeworks = new ArrayList<HomeworkBean>();
		adapter = new HomeworkAdapter(getActivity(), homeworks);
		bankId = PrefsUtil.getInt("xueyistudent_BANKIDChoice");
		studentId = UserSession.getUserId();
		listView = (MyListView) layoutView.findViewById(R.id.exercise_book_LV);
		emptyLayout = (LinearLayout) layoutView
				.findViewById(R.id.no_history_homework_LL);
		emptyImage = (ImageView) layoutView
				.findViewById(R.id.no_history_homework_IV);
		emptyText = (TextView) layoutView.findViewById(R.id.textExamListTips);
		listView.setonRefreshListener(new HomeworkRefreshListener2(this));
		listView.setOnScrollListener(new HomeworkScrollListener2(this));
		// First page request; firstLoad is still true, so the thread will post MSG_SHOW_FOOTER.
		requestPage();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		if (handler != null) {
			handler.removeCallbacks(loadThread);
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacks(loadThread);
		}
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 初始化ListView底部区域
	 */
	public void initFooter() {
		footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.listfoot, null);

		footerView.setClickable(false);
		footerButton = (Button) footerView.findViewById(R.id.listfoot_btn);
		// Kept hidden until showLoadFailure shows it as a retry control.
		footerButton.setVisibility(View.GONE);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.listfoot_progressbar);
		footerText = (TextView) footerView.findViewById(R.id.listfoot_text);

		footerButton.setOnClickListener(new HomeworkFooterClickListener(this));
	}

	final void requestPage() {
		// Uses the context saved in onAttach. Without a network no thread starts and loading is
		// left unchanged.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.showToast(context, getString(R.string.net_notconnect),
					Toast.LENGTH_SHORT);
			return;
		}

		if (studentId.equals("0")) {
			return;
		}

		// Blocks a second concurrent load. loading is cleared by the handler on success, by the
		// thread on failure, by parseResponse on an empty result, and by reload or refresh.
		if (loading) {
			return;
		}

		loading = true;

		// Each request starts a new thread; the field keeps only the latest one.
		loadThread = new HomeworkLoadThread2(this);
		loadThread.start();
	}

	/**
	 * 加载作业
	 */
	public synchronized boolean parseResponse(InputStream openPostStream) {
		// Runs on the load thread. Returns false for a null stream, a parse or number error, an
		// allcount of 0, or a load whose flag was cleared by reload.
		if (loadState.hasThread(Thread.currentThread().getId())
				&& !loadState.currentFlag()) {
			return false;
		}
		// A null stream returns false, and the thread then posts the failure code.
		if (openPostStream != null) {
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(openPostStream, "UTF-8");
				int eventType = parser.getEventType();

				// This local counts the homework elements closed so far and is the index into
				// pageBeans, while the field this.curCount holds the server's "curcount" that
				// sized the array.
				int curCount = 0;
				HomeworkBean homework = null;

				while (eventType != XmlPullParser.END_DOCUMENT) {
					// getName is null for text events; putting the literal first in each equals
					// check keeps those events out of every branch.
					String tag = parser.getName();

					switch (eventType) {
						case XmlPullParser.START_TAG:
							if ("curpage".equals(tag)) {
								String nextText = parser.nextText();
								// Overwrites page with the server's page number, which the handler
								// later increments.
								page = Integer.parseInt(nextText);
							}
							if ("allcount".equals(tag)) {
								String nextText = parser.nextText();
								allCount = Integer.parseInt(nextText);
								// An empty result posts MSG_NO_HOMEWORK and returns false, so the
								// load thread afterwards also posts the failure code; loading and
								// hasMore are already cleared here.
								if (allCount == 0) {
									loading = false;
									hasMore = false;
									Message msg = Message.obtain();
									msg.getData().putInt("index",
											MSG_NO_HOMEWORK);
									msg.getData()
											.putInt("allCount", allCount);
									sendMessage(msg);
									return false;
								}

							}
							if ("curcount".equals(tag)) {
								String nextText = parser.nextText();
								this.curCount = Integer.parseInt(nextText);
								// With a count of 0 or less, pageBeans keeps its previous value,
								// which is null once the handler has consumed the last page.
								if (this.curCount > 0) {
									pageBeans = new HomeworkBean[this.curCount];
								}

							}
							if ("pagesize".equals(tag)) {
								String nextText = parser.nextText();
								pageSize = Integer.parseInt(nextText);
							}
							if ("homework".equals(tag)) {
								// Each homework element gets a new bean, and the field tags that
								// follow write into it.
								homework = new HomeworkBean();
							}
							if ("homeworkid".equals(tag)) {
								String nextText = parser.nextText();
								homework.setHomeworkId(Integer.valueOf(nextText));
							}
							if ("homeworkassignid".equals(tag)) {
								String nextText = parser.nextText();
								homework.setHomeworkassignid(nextText);
							}
							if ("israndom".equals(tag)) {// 是否随机作业
								String ran = parser.nextText();
								// Only the exact text "True" after trimming counts; "true" gives
								// false.
								if (ran.trim().equals("True")) {
									homework.setRandom(true);
								} else {
									homework.setRandom(false);
								}
							}
							if ("homeworkname".equals(tag)) {
								String namehw = "";
								// Only the name tag catches a failure of nextText; the name then
								// stays empty.
								try {
									namehw = parser.nextText();
								} catch (Exception e) {
									e.printStackTrace();
								}
								homework.setHomeworkName(namehw);
							}
							if ("bankid".equals(tag)) {
								String nextText = parser.nextText();
								homework.setBankid(nextText);
							}
							if ("hwstartdate".equals(tag)) { // 作业开始时间
								String nextText = parser.nextText();
								homework.setHwstartdate(nextText);
							}
							if ("serverdatetime".equals(tag)) { // 服务器时间
								String nextText = parser.nextText();
								homework.setServerdatetime(nextText);
							}
							if ("hwenddate".equals(tag)) { // 作业截止时间
								String nextText = parser.nextText();
								homework.setHwenddate(nextText);
							}
							if ("openanswertime".equals(tag)) { // 开启答案时间
								String nextText = parser.nextText();
								homework.setOpenanswertime(nextText);
							}
							if ("audiopath".equals(tag)) {
								String nextText = parser.nextText();
								homework.setAudioPath(nextText);
							}
							if ("assigndate".equals(tag)) { // 布置作业时间
								String nextText = parser.nextText();
								homework.setAssigndate(nextText);
							}

							if ("gradeid".equals(tag)) {
								String value = parser.nextText();
								homework.setGradeid(value);
							}
							if ("gradename".equals(tag)) {
								String value = parser.nextText();
								homework.setGradename(value);
							}
							if ("chapterid".equals(tag)) {
								String value = parser.nextText();
								homework.setChapterid(value);
							}
							if ("chaptername".equals(tag)) {
								String value = parser.nextText();
								homework.setChaptername(value);
							}
							if ("actualopentime".equals(tag)) { // 作业的实际开放时间
								String nextText = parser.nextText();
								homework.setActualopentime(nextText);
							}
							if ("createdate".equals(tag)) {
								String nextText = parser.nextText();
								homework.setCreateDate(nextText);
							}
							if ("comment".equals(tag)) { // 教师评语
								String nextText = parser.nextText();
								homework.setComment(nextText);
							}
							if ("score".equals(tag)) { // 作业得分
								String nextText = parser.nextText();
								int score = -1;
								try {
									score = Integer.parseInt(nextText);
								} catch (Exception e) {
									score = -1;
								}
								// A missing or non-numeric score, or a literal -1, marks the
								// homework as new and leaves its score unset.
								if (score == -1) {
									homework.setNew(true);
								} else {
									homework.setNew(false);
									homework.setScore(score);
								}

							}
							if ("totalscore".equals(tag)) { // 作业总分
								String nextText = parser.nextText();
								int totalScore = -1;
								try {
									totalScore = Integer.parseInt(nextText);
								} catch (Exception e) {
									totalScore = -1;
								}
								homework.setTotalscore(totalScore);
							}
							if ("onlineflag".equals(tag)) { // 是否在线批复
								String nextText = parser.nextText();
								String lowerText = nextText.toLowerCase();
								// Compared case-insensitively. Because a false flag forces "not
								// new", the tag order inside the element matters: a score of -1
								// that comes after a false onlineflag sets it back to new.
								if ("true".equals(lowerText)) {
									homework.setIsonlineflag(true);
								} else {
									homework.setIsonlineflag(false);
									homework.setNew(false);// 强制设置为旧作业
								}

							}
							break;
						case XmlPullParser.END_TAG:
							if ("homework".equals(tag)) {
								// Exactly one state is chosen: a negative
								// compareVersionTime(server, start) gives UnOpen; otherwise
								// compareVersionTime(server, end) <= 0 gives WaitDone and > 0
								// gives OutofDate.
								long diff = TextHelper.compareVersionTime(
										homework.getServerdatetime(),
										homework.getHwstartdate());
								if (diff < 0) {
									homework.setState(HomeWorkState.UnOpen);
								} else if (TextHelper.compareVersionTime(
										homework.getServerdatetime(),
										homework.getHwstartdate()) >= 0
										&&
										TextHelper
												.compareVersionTime(homework
														.getServerdatetime(),
														homework.getHwenddate()) <= 0) {
									homework.setState(HomeWorkState.WaitDone);
								} else if (TextHelper.compareVersionTime(
										homework.getServerdatetime(),
										homework.getHwenddate()) > 0) {
									homework.setState(HomeWorkState.OutofDate);
								}
								// Filled at indexes 0..n-1 in document order; the array length
								// comes from "curcount".
								pageBeans[curCount] = homework;
								homework = null;
								curCount++;
							}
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
			// Detects the last page. For example, page 3, pageSize 10 and 4 parsed items give 20 +
			// 4 = 24; with allCount 24 this sets noMoreData and posts MSG_HIDE_FOOTER.
			if ((page - 1) * pageSize + curCount >= allCount) {
				noMoreData = true;
				Message msg = Message.obtain();
				msg.getData().putInt("index", MSG_HIDE_FOOTER);
				sendMessage(msg);
			}
			// On true the load thread posts MSG_PAGE_LOADED, and the handler appends pageBeans.
			return true;
		}
		return false;
	}

	protected void sendMessage(Message msg) {
		// 已登记的加载线程只在当前标志为真时投递消息，其他线程直接投递
		if (loadState.hasThread(Thread.currentThread().getId())) {
			if (loadState.currentFlag()) {
				handler.sendMessage(msg);
			}
		} else {
			handler.sendMessage(msg);
		}
	}

	public void reload() {
		bankId = PrefsUtil.getInt("xueyistudent_BANKIDChoice");
		// Clearing every flag makes threads still running drop their messages and makes their
		// parseResponse return false at once. Resetting loading below lets requestPage start a new
		// thread without waiting for them.
		loadState.setAllFlags(false);

		page = 1;
		hasMore = true;

		noMoreData = false;
		firstLoad = true;
		loading = false;
		homeworks.clear();
		// Invalidate rather than just notify-changed, because the whole list content was dropped.
		adapter.notifyDataSetInvalidated();

		// Restores the list after MSG_NO_HOMEWORK hid it behind the empty layout.
		listView.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		requestPage();

	}

	/** 加载失败的提示 */
	public void showLoadFailure() {
		// Handler code 2 calls this: the footer stays visible with the progress bar hidden and the
		// retry button shown, and the button's listener requests the page again.
		footerView.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(View.GONE);
		footerButton.setVisibility(View.VISIBLE);

		footerText.setText(context.getString(
				R.string.load_failure));
	}

}
