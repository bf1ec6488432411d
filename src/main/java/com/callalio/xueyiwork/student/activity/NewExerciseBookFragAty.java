/*
 * Shows a pager of questions for homework, expired and history homework, the wrong-question book,
 * favourites, smart push and consolidation, with the mode taken from the intent extra FROM_WHICH.
 * onCreate binds the views with every action button disabled, then initByMode either starts a
 * loading thread or takes the question list from the intent or from static lists elsewhere, and
 * enables the buttons once a list is in hand. The tag on the next button decides whether a press
 * submits, moves on or leaves the screen. quesList, homework, fromWhich and handler are shared by
 * all of these steps. The package-visible parse helpers turn XML response streams into booleans, a
 * result code or a flat list of questions.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ClickUtil;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.OptionBuilder;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.base.FragmentAty;
import com.callalio.xueyiwork.student.bean.HomeworkBean;
import com.callalio.xueyiwork.student.bean.QuesDetail;
import com.callalio.xueyiwork.student.customize.DialogHelper;
import com.callalio.xueyiwork.student.customize.SlowScroller;
import com.callalio.xueyiwork.student.database.DatabaseHelper;
import com.callalio.xueyiwork.student.exercise.ExerciseFragment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 作业区   以及练习册
 */
public class NewExerciseBookFragAty extends FragmentAty implements View.OnClickListener{
	/*-------------全局变量 start-------------*/
	Context context;

	ViewPager quesPager;
	QuesPagerAdapter pagerAdapter;
	//审题控件部分
	LinearLayout splitLayout;
	ScrollView contentScrollView;
	WebView questionWebView;
	TextView parentTypeText;
	//题详情和答案
	RelativeLayout quesLayout;
	TextView timeText;
	TextView pageNumText;
	private RelativeLayout removeLayout;
	//下方的按钮
	RelativeLayout bottomLayout;
	Button previousButton;
	Button nextButton;
	private Button removeWrongButton;
	private Button favoriteButton;
	//加载页
	RelativeLayout loadingLayout;
	
	/**
	 * Questions shown by the pager. In mode 4 this is the same list object as a static field of
	 * another class, so changes made here, such as attaching option beans, are seen there too.
	 */
	List<QuesDetail> quesList;
	HomeworkBean homework;
	private int subjectIndex = 0; 	//当前的科目
	/**
	 * Position of the question to open first; read from the intent extra "quesIndex" in modes 4, 5
	 * and 6.
	 */
	int quesIndex; 					//进入的题目所在位置  
	int offset = 0;
	/**
	 * Stale between clicks; each button handler reloads it from quesPager.getCurrentItem() before
	 * using it.
	 */
	private int currentIndex = 0; 	// 当前页卡编号
	String studentId;
	/**
	 * initByMode handles the values 0, 3, 4, 5, 6, 7 and 9; any other value leaves the loading
	 * page visible and the buttons disabled.
	 */
	int fromWhich = 0; 				// 从哪个页面进来

	 /**
	  * Modes 4, 7 and 9 post messages to it, and onDestroy clears it.
	  */
	 Handler handler = new ExerciseBookHandler(this);

	/*-------------全局变量 end-------------*/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newexercise_aty);
		context = this;

		// A missing extra gives 0, the homework mode.
		fromWhich = getIntent().getIntExtra("FROM_WHICH", 0);
		subjectIndex = PrefsUtil.getInt("xueyistudent_SUBJECTChoice");
		studentId = PrefsUtil.getString("xueyistudent_Student_Id");
		
		// Views must be bound before initByMode, which reads and changes them in every case.
		initExerciseViews();
		initByMode();
	}
	
	/**
	 * Every action button starts disabled and the loading page starts visible, so nothing can be
	 * pressed until a mode calls enableActions.
	 */
	private void initExerciseViews(){
		initViews();
		/*-------------初始化控件 ------------------*/
		titleLeftLayout.setOnClickListener(this);
		titleRightLayout.setOnClickListener(this);
		quesPager = (ViewPager) findViewById(R.id.paper_detail_viewpager);
		splitLayout = (LinearLayout) findViewById(R.id.linerSplit);
		contentScrollView = (ScrollView) findViewById(R.id.sView);
		questionWebView = (WebView) findViewById(R.id.ques_Parentbody_webv);
		questionWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		parentTypeText = (TextView) findViewById(R.id.txtParentType);
		bottomLayout = (RelativeLayout) findViewById(R.id.paper_detail_bottom);
		quesLayout = (RelativeLayout) findViewById(R.id.ques_layout);
		timeText = (TextView) findViewById(R.id.ques_time_TV);
		pageNumText = (TextView) findViewById(R.id.ques_page_num_TV);
		removeLayout = (RelativeLayout) findViewById(R.id.btn_remove_RL);

		previousButton = (Button) findViewById(R.id.pre_BTN);
		previousButton.setOnClickListener(this);
		previousButton.setEnabled(false);
		nextButton = (Button) findViewById(R.id.next_BTN);
		nextButton.setOnClickListener(this);
		nextButton.setEnabled(false);
		removeWrongButton = (Button) findViewById(R.id.remove_wrong_book_BTN);
		removeWrongButton.setOnClickListener(this);
		removeWrongButton.setEnabled(false);
		favoriteButton = (Button) findViewById(R.id.favorite_BTN);
		favoriteButton.setOnClickListener(this);
		favoriteButton.setEnabled(false);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_RL);
		loadingLayout.setVisibility(View.VISIBLE);

		// 拖动手势
		ImageView splitView = (ImageView) findViewById(R.id.split_IV);
		DetailResizeTouchListener trigger = new DetailResizeTouchListener(NewExerciseBookFragAty.this);
		splitView.setOnTouchListener(trigger);
		// Installs a replacement scroller with 200 as its duration, so page changes made by
		// swiping use that duration.
		setPagerScrollSpeed(quesPager, 200);
		quesPager.setOnPageChangeListener(new ExercisePageChangeListener2(this));
	}


	/**
	 * 根据从哪里进入界面，来初始化界面
	 */
	@SuppressWarnings("unchecked")
	private void initByMode() {
		// Modes 0 and 3 load their questions on a thread. Modes 4, 5, 6, 7 and 9 already have a
		// list and enable the buttons at once.
		switch (fromWhich) {
		// 底部按钮点击进来的
		case 0:
			showCenterTitle();
			// 获取的作业题信息
			homework = (HomeworkBean) getIntent().getSerializableExtra("HomeWorkInfo");

			timerImage.setVisibility(View.VISIBLE); //秒表的图片 
			titleCenterText.setText("00:00");
			removeLayout.setVisibility(View.GONE);
			removeWrongButton.setVisibility(View.GONE);

			// subjectIndex comes from preferences and must be a valid index into the Subject
			// array, or this line throws.
			setRightText(getResources().getStringArray(R.array.Subject)[subjectIndex]);
			titleRightLayout.setVisibility(View.GONE);

			// When offline only a toast is shown; the loading page stays up and the buttons stay
			// disabled.
			if (!NetworkUtil.isNetworkAvailable(context)) {
				ToastUtil.showToast(context, context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
			} else {
				// 获取题目列表 
				QuesLoadThread quesLoadThread = new QuesLoadThread(NewExerciseBookFragAty.this, false,fromWhich);
				quesLoadThread.start();
			}
			break;

		// 打开过期作业进来
		case 3:
			// Same as mode 0, except that the title shows the expired-homework text and the timer
			// image is not made visible.
			showCenterTitle();
			titleCenterText.setText(getString(R.string.out_of_date_homework));

			// 获取的作业题信息
			homework = (HomeworkBean) getIntent().getSerializableExtra("HomeWorkInfo");

			removeLayout.setVisibility(View.GONE);
			removeWrongButton.setVisibility(View.GONE);

			setRightText(getResources().getStringArray(R.array.Subject)[subjectIndex]);
			titleRightLayout.setVisibility(View.GONE);

			if (!NetworkUtil.isNetworkAvailable(context)) {
				ToastUtil.showToast(context, context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
			} else {
				// 获取题目列表
				QuesLoadThread quesLoadThread = new QuesLoadThread(NewExerciseBookFragAty.this, false,fromWhich);
				quesLoadThread.start();
			}
			break;

		// 打开历史作业进来
		case 4:
			homework = (HomeworkBean) getIntent().getSerializableExtra("HomeWorkInfo");
			showCenterTitle();

			titleCenterText.setText(getString(R.string.history_homeworks));
			setRightText(getResources().getStringArray(R.array.Subject)[subjectIndex]);
			titleRightLayout.setVisibility(View.GONE);

			quesIndex = getIntent().getIntExtra("quesIndex", 0);
			// 下载的题
			if (homework.getHwstartdate().equals("")) {
				quesList = ExerciseFragment.quesDetails;
			} else {
				quesList = HistoryExerciseBookFragAty.quesList;
			}
			attachOptionalBeans();

			removeLayout.setVisibility(View.GONE);
			removeWrongButton.setVisibility(View.GONE);

			// 加载完成，显示底部按钮
			enableActions();
			// The list is already in memory, so the handler is told at once with message 16 rather
			// than after a load.
			Message.obtain(handler, 16).sendToTarget();
			break;

		// 打开错题本进来
		case 5:
			// The list arrives serialized in the intent, so the loading page is hidden straight
			// away.
			loadingLayout.setVisibility(View.GONE);
			quesList = (ArrayList<QuesDetail>) getIntent().getSerializableExtra("quesList");
			attachOptionalBeans();
		
			// 将提交答案按钮隐藏
			titleText.setText(getResources().getString(R.string.main_wrongbook));
			titleRightLayout.setVisibility(View.GONE);
			titleRightLeftLayout.setVisibility(View.GONE);

			quesIndex = getIntent().getIntExtra("quesIndex", 0);

			pagerAdapter = new QuesPagerAdapter(this, getSupportFragmentManager());
			quesPager.setAdapter(pagerAdapter);
			removeWrongButton.setVisibility(View.VISIBLE);
			enableActions();
			// Marks the next button as the end when there is only one question or the opening one
			// is the last, counted against WrongAndFavoriteBookFragAty.totalCount rather than
			// quesList.size(). For example, totalCount 5 and quesIndex 4 set the "end" tag.
			if (WrongAndFavoriteBookFragAty.totalCount == 1 || WrongAndFavoriteBookFragAty.totalCount == quesIndex + 1) {
				nextButton.setTag("end");
				nextButton.setBackgroundResource(R.drawable.btn_end_bg);
			}

			QuesDetail detail_wrong = quesList.get(quesIndex);
			// Keeps only the text before the first space of the creation time.
			timeText.setText(quesList.get(quesIndex).getCreateTime().split(" ")[0]);
			// For example, quesIndex 2 and totalCount 10 show "3/10".
			pageNumText.setText(quesIndex + 1 + "/" + WrongAndFavoriteBookFragAty.totalCount);

			if (detail_wrong.getParentId() != 0) {
				splitLayout.setVisibility(View.VISIBLE);
				// The WebView tag must already hold an integer string because it is parsed here.
				// The parent body is reloaded only when the parent id differs from the one
				// recorded in the tag.
				if (detail_wrong.getParentId() != Integer.parseInt(questionWebView.getTag().toString())) {
					questionWebView.loadDataWithBaseURL(null, detail_wrong.getParentQuesBody(), "text/html", "utf-8", null);
					questionWebView.setTag(detail_wrong.getParentId());
					parentTypeText.setText(detail_wrong.getParentQuesTypeName());
				}
			} else {
				splitLayout.setVisibility(View.GONE);
			}
			// Runs after the adapter is set so that the pager can move to the opening question.
			quesPager.setCurrentItem(quesIndex);
			break;

		// 打开收藏夹进来
		case 6:
			loadingLayout.setVisibility(View.GONE);
			quesList = (ArrayList<QuesDetail>) getIntent().getSerializableExtra("quesList");
			attachOptionalBeans();
			
			titleText.setText(getResources().getString(R.string.main_favoritebook));

			titleRightLeftLayout.setVisibility(View.GONE);
			titleRightLayout.setVisibility(View.GONE);
			// In favourites the same button removes the question, so it gets the cancel
			// background; toggleFavorite sends flag 1 for this mode.
			favoriteButton.setBackgroundResource(R.drawable.btn_cancel_favourite_bg);
			quesIndex = getIntent().getIntExtra("quesIndex", 0);

			pagerAdapter = new QuesPagerAdapter(this, getSupportFragmentManager());
			quesPager.setAdapter(pagerAdapter);

			removeLayout.setVisibility(View.GONE);
			enableActions();
			if (WrongAndFavoriteBookFragAty.totalCount == 1 || WrongAndFavoriteBookFragAty.totalCount == quesIndex + 1) {
				nextButton.setTag("end");
				nextButton.setBackgroundResource(R.drawable.btn_end_bg);
			}

			QuesDetail detail_fav = quesList.get(quesIndex);
			timeText.setText(quesList.get(quesIndex).getCreateTime().split(" ")[0]);
			pageNumText.setText(quesIndex + 1 + "/" + WrongAndFavoriteBookFragAty.totalCount);

			if (detail_fav.getParentId() != 0) {
				splitLayout.setVisibility(View.VISIBLE);
				if (detail_fav.getParentId() != Integer.parseInt(questionWebView.getTag().toString())) {
					questionWebView.loadDataWithBaseURL(null, detail_fav.getParentQuesBody(), "text/html", "utf-8", null);
					questionWebView.setTag(detail_fav.getParentId());
					parentTypeText.setText(detail_fav.getParentQuesTypeName());
				}
			} else {
				splitLayout.setVisibility(View.GONE);
			}
			quesPager.setCurrentItem(quesIndex);
			break;

		// 进入智能推送题目作业
		case 7:
			// 获取的作业题信息
			homework = (HomeworkBean) getIntent().getSerializableExtra("HomeWorkInfo");
			// Smart push hands over a ready list and hides the favourite button. Message 14 tells
			// the handler that the list is ready.
			quesList = (ArrayList<QuesDetail>) getIntent().getSerializableExtra("quesList");
			attachOptionalBeans();
			showCenterTitle();
			titleCenterText.setText(getString(R.string.smart_push));

			removeLayout.setVisibility(View.GONE);
			removeWrongButton.setVisibility(View.GONE);
			favoriteButton.setVisibility(View.GONE);
			enableActions();
			Message.obtain(handler, 14).sendToTarget();
			break;
		// Same steps as mode 7, with the consolidation title.
		case 9:
			// 获取的作业题信息
			homework = (HomeworkBean) getIntent().getSerializableExtra("HomeWorkInfo");
			quesList = (ArrayList<QuesDetail>) getIntent().getSerializableExtra("quesList");
			attachOptionalBeans();
			showCenterTitle();
			titleCenterText.setText(getString(R.string.consolidation));

			removeLayout.setVisibility(View.GONE);
			removeWrongButton.setVisibility(View.GONE);
			favoriteButton.setVisibility(View.GONE);
			enableActions();
			Message.obtain(handler, 14).sendToTarget();
			break;
		default:
			break;
		}
	}
	/**
	 * 绑定多选题相关的辅助类
	 */
	final void attachOptionalBeans() {
		// homework is never set in modes 5 and 6, so it is null there and randomOrder falls back
		// to false. Only choice-type questions get option beans, and a null list is skipped.
		boolean randomOrder = homework != null ? homework.isRandom() : false; //注意处理为空的情况
		if (quesList != null) {
			for (QuesDetail ques : quesList) {
				if (OptionBuilder.isChoiceType(ques.getQuesTypeId())) {
					ques.setOptionalBeanList(OptionBuilder.buildOptions(
							fromWhich, randomOrder, ques));
				}
			}
		}
	}
	
	/**
	 * 使下方的按钮可以用
	 */
	final void enableActions() {
		// Called only once a list is in hand, which undoes the disabling done in
		// initExerciseViews.
		removeWrongButton.setEnabled(true);
		previousButton.setEnabled(true);
		favoriteButton.setEnabled(true);
		nextButton.setEnabled(true);
	}

	/**
	 * Starts the homework submit thread on each call; nothing here prevents a second concurrent
	 * start.
	 */
	final void startBackgroundTask() {
		HomeworkSubmitThread submitThread = new HomeworkSubmitThread(this);
		submitThread.start();
	}
	
	//改变viewPager滑动速度
	private void setPagerScrollSpeed(ViewPager pager, int speed) {
		// Swaps ViewPager's private mScroller field by reflection. Each failure shows a dialog
		// with its own message and leaves the default scroller in place.
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			SlowScroller scroller = new SlowScroller(pager.getContext(), new AccelerateInterpolator());
			mScroller.set(pager, scroller);
			scroller.setDuration(speed);
		} catch (SecurityException exception) {
			DialogHelper.showConfirmDialog(NewExerciseBookFragAty.this, getString(R.string.init_view_error_1005));
		} catch (NoSuchFieldException exception) {
			DialogHelper.showConfirmDialog(NewExerciseBookFragAty.this, getString(R.string.file_not_find_1006));
		} catch (IllegalArgumentException exception) {
			DialogHelper.showConfirmDialog(NewExerciseBookFragAty.this, getString(R.string.set_data_exception_1007));
		} catch (IllegalAccessException exception) {
			DialogHelper.showConfirmDialog(NewExerciseBookFragAty.this, getString(R.string.init_view_error_1008));
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		// Removes every pending message and callback so that none reaches this activity after it
		// is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// 防止多次点击
		if (!ClickUtil.isFastClick()) {
			switch (v.getId()) {
			// 返回按钮
			case R.id.basic_btn_title_left_layout:
				finish();
				break;
			case R.id.next_BTN:
				handleNext();
				break;
			case R.id.pre_BTN:
				goPrevious();
				break;
			// 移除构成错题本按钮
			case R.id.remove_wrong_book_BTN:
				removeWrongQues();
				break;
			// 点击收藏
			case R.id.favorite_BTN:
				toggleFavorite();
				break;

			}
		}
	}


	/**前一题
	 * 
	 */
	private void goPrevious() {
		// Moves back one page without animation; on the first page it shows a toast instead.
		currentIndex = quesPager.getCurrentItem();
		if (currentIndex > 0) {
			quesPager.setCurrentItem(currentIndex - 1, false);
		} else {
			ToastUtil.showToast(context, getString(R.string.already_first_ques), Toast.LENGTH_SHORT);
		}
	}
	/**
	 * 下一题
	 */
	private void handleNext() {
		// The next button's tag must be set, since toString would throw on null. "hand" submits an
		// answer, "nohand" advances and "end" leaves the screen.
		if ("hand".equals(nextButton.getTag().toString())) {
			// The button is disabled and the loading page shown to block repeat submits;
			// submitHandwriting reverts both when offline.
			nextButton.setEnabled(false);
			loadingLayout.setVisibility(View.VISIBLE);

			submitHandwriting();
		} else if ("nohand".equals(nextButton.getTag().toString())) {
			currentIndex = quesPager.getCurrentItem();
			if (currentIndex < quesList.size()) {
				quesPager.setCurrentItem(currentIndex + 1, false);
			}
		} else if ("end".equals(nextButton.getTag().toString())) {
			// Only smart push opens a result page. Option lists are set to null on each question
			// before the list is put into the intent, so both the result page and quesList hold
			// questions without them.
			if (fromWhich == 7) {// 智能推送进来的
				// 跳转到智能推送结果页面
					Intent intent = new Intent(context, SmartPushResultActivity.class);
					intent.putExtra("HomeWorkInfo", homework);
					for (QuesDetail quesDetail : quesList) {
						quesDetail.setOptionalBeanList(null);
					}
					intent.putExtra("SMART_PUSH", (ArrayList<QuesDetail>) quesList);					startActivity(intent);

			}
			// Every "end" press closes this screen, whatever the mode.
			finish();
		}
	}


	/** 移除错题
	 * 
	 */
	private void removeWrongQues() {
		currentIndex = quesPager.getCurrentItem();
		// Guards against a current item beyond the list; sends flag 0 for the current question.
		if (quesList.size() > currentIndex) {
			updateQuesStatus(quesList.get(currentIndex), 0);
		}
	}
	
	/**
	 * 收藏
	 */
	private void toggleFavorite() {
		currentIndex = quesPager.getCurrentItem();
		QuesDetail detail_fav = quesList.get(currentIndex);
		// Modes 0, 3, 4 and 5 add the question to favourites, and mode 6 sends flag 1 for it;
		// modes 7 and 9 do nothing, and their favourite button is hidden.
		switch (fromWhich) {
		case 0:
		case 3:
		case 4:
		case 5:
			addToFavorites(detail_fav);
			break;
		case 6:
			updateQuesStatus(detail_fav, 1);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 提交手写
	 */
	private void submitHandwriting() {
		// When offline, the button and loading page are restored so the user can try again.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.showToast(context, context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
			nextButton.setEnabled(true);
			loadingLayout.setVisibility(View.GONE);
		} else {
			AnswerSubmitTask answerSubmitTask = new AnswerSubmitTask(this);
			(new Thread(answerSubmitTask)).start();
		}
	}

	

	/**
	 * 添加到收藏
	 * 
	 * @param detail 题目详情
	 */
	private void addToFavorites(QuesDetail detail) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.showToast(context, context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
		} else {
			QuesSubmitTask quesSubmitTask = new QuesSubmitTask(this, detail);
			(new Thread(quesSubmitTask)).start();
		}
	}
	
	
	/**
	 * Sends usingFlag with the question on a worker thread: 0 comes from the remove-wrong button
	 * and 1 from the favourites mode.
	 */
	private void updateQuesStatus(QuesDetail detail,int usingFlag){
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.showToast(context, context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
		} else {
			QuesCollectTask quesCollectTask = new QuesCollectTask(this, detail, usingFlag);
			(new Thread(quesCollectTask)).start();
		}
	}
	
	/**
	 * 解析返回的 success 结果
	 * 
	 * @param stream 输入流
	 */
	final boolean parseSuccessResult(InputStream stream) {
		// The first success or error start tag decides the result. Boolean.valueOf gives true only
		// for the text "true" in any case. A null stream, missing tags or any parse exception
		// gives false.
		XmlPullParser parser;
		int event;
		if (stream != null) {
			try {
				parser = Xml.newPullParser();
				parser.setInput(stream, "UTF-8");
				event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					String name = parser.getName();
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:

						if ("success".equals(name)) {
							return Boolean.valueOf(parser.nextText());
						}
						if ("error".equals(name)) {
							return false;

						}
						break;
					default:
						break;
					}
					event = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	
	/**
	 * 解析具体返回的信息
	 */
	final boolean parseOperationResult(InputStream stream) {
		// Same rules as parseSuccessResult: the first success tag gives its text as a boolean, and
		// the first error tag, a null stream or an exception gives false.
		XmlPullParser parser;
		int event;
		if (stream != null) {
			try {
				parser = Xml.newPullParser();
				parser.setInput(stream, "UTF-8");
				event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					String name = parser.getName();
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("success".equals(name)) {
							return Boolean.valueOf(parser.nextText());
						}
						if ("error".equals(name)) {
							return false;
						}
						break;
					default:
						break;
					}
					event = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	
	/**
	 * 结果码 
	 */
	 final int parseResultCode(InputStream stream) {
		// Starts at 1 and, unlike the boolean parsers, keeps scanning, so the last success or
		// error tag wins. For example, a success tag holding 3 gives 3, and non-numeric text
		// throws inside the try, so the value read before it is returned.
		int result = 1;
		XmlPullParser parser;
		int event;
		if (stream != null) { //1为默认值
			try {
				parser = Xml.newPullParser();
				parser.setInput(stream, "UTF-8");
				event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					String name = parser.getName();
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("success".equals(name)) {
							result = Integer.valueOf(parser.nextText());
	
						}
						if ("error".equals(name)) {
							result = 1;
						}
						break;
					default:
						break;
					}
					event = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 解析作业题列表
	 */
	final ArrayList<QuesDetail> parseQuesList(InputStream stream) {
		// Returns null for a null stream or a caught parse error; otherwise it returns a flat list
		// in which big questions are replaced by their children.
		ArrayList<QuesDetail> newQuesList = null;
		ArrayList<QuesDetail> childQuesList = null;
		QuesDetail parentQues = null;
		QuesDetail childQues = null;
		if (stream != null) {
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(stream, "UTF-8");
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					String name = parser.getName();
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						// The list is created on the start-document event, before any ques tag can
						// be added to it.
						newQuesList = new ArrayList<QuesDetail>();
						break;
					case XmlPullParser.START_TAG:
						// A "ques" start tag opens a top-level question while no childques list is
						// open, and a child question while one is open. Every field tag below
						// writes to the child when childQues is set, and otherwise to the current
						// parent.
						if ("ques".equals(name)) { //父标签：
							if (childQuesList == null) {  //父类
								parentQues = new QuesDetail();
							} else { //有子类  则一定走到else
								childQues = new QuesDetail();
							}
						} else if ("quesid".equals(name)) {
							// A quesid that is not a number is stored as 0 without failing the
							// parse.
							int tempid = 0;
							String text = parser.nextText();
							try {
								tempid = Integer.valueOf(text);	
							} catch (Exception e) {
							}
							if (childQues == null) {
								parentQues.setId(tempid);
							} else {
								childQues.setId(tempid);
							}
						} else if ("questypeid".equals(name)) {
							String text = parser.nextText();
							// The type id is parsed without a guard, so non-numeric text throws
							// NumberFormatException, and the whole method then returns null.
							DatabaseHelper helper = DatabaseHelper.getInstance(this);
							if (childQues == null) {
								parentQues.setQuesTypeId(text);
								parentQues.setQuesTypeName(helper.getQuesTypeNameById(Integer.parseInt(text)));
							} else {
								childQues.setQuesTypeId(text);
								childQues.setQuesTypeName(helper.getQuesTypeNameById(Integer.parseInt(text)));
							}
						} else if ("quesbody".equals(name)) {
							String quesBody = parser.nextText();
							// Removes every occurrence of the ques_inscription string resource
							// from the body.
							quesBody = quesBody.replace(getString(R.string.ques_inscription),"");
							if (childQues == null) {
								parentQues.setQuesBody(quesBody);
							} else {
								childQues.setQuesBody(quesBody);
							}
						} else if ("quesanswer".equals(name)) {
							String quesAnswer = parser.nextText();
							if (childQues == null) {
								parentQues.setQuesAnswer(quesAnswer);
							} else {
								// Only child answers have "<br/>" removed; parent answers are kept
								// as they arrive.
								quesAnswer = quesAnswer.replace("<br/>", "");
								childQues.setQuesAnswer(quesAnswer);
							}
						} else if ("quesnumber".equals(name)) {
							String nextText = parser.nextText();
							if (childQues == null) {
								parentQues.setQuesNumber(nextText);
							} else {
								// A child's number goes to its own childQuesNumber field, not to
								// quesNumber.
								childQues.setChildQuesNumber(nextText);
							}
						} else if ("quesparse".equals(name)) {
							String nextText = parser.nextText();
							if (childQues == null) {
								parentQues.setQuesParse(nextText);
							} else {
								childQues.setQuesParse(nextText);
							}
							
						} else if ("optiona".equals(name)) {
							String nextText = parser.nextText();
							nextText = nextText.replace("<br/>", "");
							if (childQues == null) {
								parentQues.setOptionA(nextText);
							} else {
								childQues.setOptionA(nextText);
							}
						} else if ("optionb".equals(name)) {
							String nextText = parser.nextText();
							nextText = nextText.replace("<br/>", "");
							if (childQues == null) {
								parentQues.setOptionB(nextText);
							} else {
								childQues.setOptionB(nextText);
							}
						} else if ("optionc".equals(name)) {
							String nextText = parser.nextText();
							nextText = nextText.replace("<br/>", "");
							if (childQues == null) {
								parentQues.setOptionC(nextText);
							} else {
								childQues.setOptionC(nextText);
							}
						} else if ("optiond".equals(name)) {
							String nextText = parser.nextText();
							nextText = nextText.replace("<br/>", "");
							if (childQues == null) {
								parentQues.setOptionD(nextText);
							} else {
								childQues.setOptionD(nextText);
							}
						} else if ("optione".equals(name)) {
							String nextText = parser.nextText();
							nextText = nextText.replace("<br/>", "");
							if (childQues == null) {
								parentQues.setOptionE(nextText);
							} else {
								childQues.setOptionE(nextText);
							}
						} else if ("optionf".equals(name)) {
							String nextText = parser.nextText();
							nextText = nextText.replace("<br/>", "");
							if (childQues == null) {
								parentQues.setOptionF(nextText);
							} else {
								childQues.setOptionF(nextText);
							}
						} else if ("optiong".equals(name)) {
							String nextText = parser.nextText();
							nextText = nextText.replace("<br/>", "");
							if (childQues == null) {
								parentQues.setOptionG(nextText);
							} else {
								childQues.setOptionG(nextText);
							}
						} else if ("categoryid".equals(name)) {
							String nextText = parser.nextText();
							if (childQues == null) {
								parentQues.setCategoryid(nextText);
							} else {
								childQues.setCategoryid(nextText);
							}
						} else if ("categoryname".equals(name)) {
							String nextText = parser.nextText();
							if (childQues == null) {
								parentQues.setCategoryname(nextText);
							} else {
								childQues.setCategoryname(nextText);
							}
						} else if ("point".equals(name)) {
							String nextText = parser.nextText();
							if (childQues == null) {
								parentQues.setPoint(nextText);
							} else {
								childQues.setPoint(nextText);
							}
						} else if ("childques".equals(name)) {  //子类
							childQuesList = new ArrayList<QuesDetail>();
							parentQues.setBigQues(true); 	//如果有子类  则 是大题
						}
						break;
					case XmlPullParser.END_TAG:
						// A closing ques goes to the top-level list, or to the open child list
						// when a childques block is open, and its reference is cleared.
						if ("ques".equals(name)) {
							if (childQuesList == null) {
								newQuesList.add(parentQues);
								parentQues = null;
							} else {
								childQuesList.add(childQues);
								childQues = null;
							}
						} else if ("childques".equals(name)) {
							// Closing childques attaches the children to the parent and returns
							// the parser to top-level mode.
							parentQues.setChildQuesList(childQuesList);
							childQuesList = null;
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return null;
			} catch (XmlPullParserException e2) {
				e2.printStackTrace();
				return null;
			} catch (IOException e3) {
				e3.printStackTrace();
				return null;
			}
			// 下载题的情况再随机排序：选择题打乱后排在前面，其余题保持原序
			if (fromWhich == 0) {
				if (homework.isRandom()) {
					List<QuesDetail> choiceList = new ArrayList<QuesDetail>();
					List<QuesDetail> otherList = new ArrayList<QuesDetail>();
					for (QuesDetail quesDetail : newQuesList) {
						if (OptionBuilder.isChoiceType(quesDetail.getQuesTypeId())) {
							choiceList.add(quesDetail);
						} else {
							otherList.add(quesDetail);
						}
					}
					Collections.shuffle(choiceList);
					newQuesList.clear();
					newQuesList.addAll(choiceList);
					newQuesList.addAll(otherList);
				}
			}
			// 题的第一种组装方式
			List<QuesDetail> quesDetailList = new ArrayList<QuesDetail>();
			for (QuesDetail quesDetail : newQuesList) {
				if (!quesDetail.isBigQues()) {
					quesDetailList.add(quesDetail);
				} else {
					for (QuesDetail detail : quesDetail.getChildQuesList()) {
						// Each child copies its parent's id, body, category and type name, which
						// modes 5 and 6 use to show the parent body above the child.
						detail.setParentId(quesDetail.getId());
						detail.setParentQuesBody(quesDetail.getQuesBody());
						detail.setCategoryid(quesDetail.getCategoryid());
						detail.setCategoryname(quesDetail.getCategoryname());
						detail.setParentQuesTypeName(quesDetail.getQuesTypeName());
						quesDetailList.add(detail);
					}
				}
			}
			return (ArrayList<QuesDetail>) quesDetailList;
		}
		// A null stream gives null rather than an empty list.
		return null;
	}
}
