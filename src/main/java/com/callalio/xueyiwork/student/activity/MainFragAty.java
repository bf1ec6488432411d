/*
 * Hosts the student's main screen: five fragments in a ViewPager, each paired by position with one
 * of five radio buttons, so swiping a page or tapping a button keeps both in step through
 * selectTab. On creation it builds the pages, registers mainReceiver and, when online, starts
 * StudentStatusFetchRunnable on a background thread. parseStudentInfo turns a returned XML stream
 * into preference values plus a result code. handler turns result codes into toasts or the bind
 * dialog, or passes code 12 on to MainHandler. onResume runs an update check keyed on a slice of
 * the current date. The back key must be released twice within two seconds to send the task to the
 * background.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.DateUtil;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PackageUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.api.UpdateManager;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.exercise.ExerciseFragment;
import com.callalio.xueyiwork.student.exercise.HomeworkFragment;
import com.callalio.xueyiwork.student.exercise.OnNewMessageStateListener;
import com.callalio.xueyiwork.student.exercise.PersonalFragment;
import com.callalio.xueyiwork.student.exercise.SubjectChooseFragment;
import com.callalio.xueyiwork.student.exercise.WrongBookFragment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParser;

/**
 * Implements OnClickListener so each tab RadioButton sends its clicks to onClick, which maps the
 * button back to a page index.
 */
public class MainFragAty extends FragmentActivity implements
		View.OnClickListener {
	ViewPager viewPager;
	ImageView newMsgIcon;
	Context context;
	private RadioGroup tabGroup;
	ExerciseFragment exerciseFragment;
	WrongBookFragment wrongBookFragment;
	HomeworkFragment homeworkFragment;
	private SubjectChooseFragment subjectChooseFragment;
	private PersonalFragment personalFragment;
	/**
	 * Filled in setupFragments in the same order as tabButtons, so index i in one list matches
	 * index i in the other.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Holds the latest fetch thread; loadUserStatus and startStudentInfoFetch each replace it with
	 * a new thread without touching the previous one.
	 */
	private Thread loadThread = null;
	/**
	 * A button's position in this list is its page index; onClick and selectTab both rely on that
	 * order.
	 */
	private List<RadioButton> tabButtons = new ArrayList<RadioButton>();


	/**
	 * Static, so it is shared by every instance of this activity; the first back press sets it and
	 * a timer clears it two seconds later.
	 */
	static Boolean exitArmed = false;
	private UpdateManager updateManager;
	/**
	 * Last saved check day, read from preferences and compared with today's date slice in
	 * checkAppUpdate.
	 */
	private String updateTime;
	String userId;
	/**
	 * Message codes for handler: 12 and 13 are what parseStudentInfo returns for bound and
	 * unbound, 14 is its default, and 16 is sent by mainReceiver for the notGetStudentId action.
	 */
	private final int resultZero = 0;
	private final int resultOne = 1;
	private final int resultTwo = 2;
	private final int resultBound = 12;
	private final int resultUnbound = 13;
	private final int resultDefault = 14;
	private final int resultFifteen = 15;
	private final int resultSixteen = 16;
	/**
	 * Given to PersonalFragment in setupFragments; each state change the fragment reports shows or
	 * hides the activity's new-message icon.
	 */
	private OnNewMessageStateListener newMessageListener = new OnNewMessageStateListener() {

		@Override
		public void onNewMessageStateChanged(boolean newMessage) {
			if (newMessage) {
				newMsgIcon.setVisibility(View.VISIBLE);
			} else {
				newMsgIcon.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 显示指定的布局页面 */
		setContentView(R.layout.mainfragmet_aty);

		// Adds this activity to the application's list; onDestroy removes it again.
		XyApplication.getInstance().addActivity(this);
		context = this;
		// Must run before registerMainReceiver, because the receiver's notice branch uses
		// newMsgIcon, which setupFragments looks up.
		setupFragments();
		registerMainReceiver();
		// Started last, once the views and receiver exist; offline it only shows a toast.
		loadUserStatus();
	}

	/**
	 * Builds pages and tabs in matching order, links the pager to the tabs both ways, and checks
	 * the first tab.
	 */
	private void setupFragments() {
		// init child fragment
		exerciseFragment = new ExerciseFragment();
		wrongBookFragment = new WrongBookFragment();
		homeworkFragment = new HomeworkFragment();
		subjectChooseFragment = new SubjectChooseFragment();
		personalFragment = new PersonalFragment();
		// The listener is attached before the fragment is added, so the fragment can report
		// message state as soon as it runs.
		personalFragment.setListener(newMessageListener);
		fragments.add(exerciseFragment);
		fragments.add(wrongBookFragment);
		fragments.add(homeworkFragment);
		fragments.add(subjectChooseFragment);
		fragments.add(personalFragment);

		RadioButton exerciseRadio = (RadioButton) findViewById(R.id.exercise_book_RB);
		exerciseRadio.setOnClickListener(this);

		RadioButton wrongBookRadio = (RadioButton) findViewById(R.id.wrong_book_RB);
		wrongBookRadio.setOnClickListener(this);

		RadioButton favoriteRadio = (RadioButton) findViewById(R.id.favorite_book_RB);
		favoriteRadio.setOnClickListener(this);

		RadioButton informationRadio = (RadioButton) findViewById(R.id.information_RB);
		informationRadio.setOnClickListener(this);

		RadioButton personalRadio = (RadioButton) findViewById(R.id.personal_RB);
		personalRadio.setOnClickListener(this);

		// Same order as the fragments list, so tab i stands for page i.
		tabButtons.add(exerciseRadio);
		tabButtons.add(wrongBookRadio);
		tabButtons.add(favoriteRadio);
		tabButtons.add(informationRadio);
		tabButtons.add(personalRadio);

		newMsgIcon = (ImageView) findViewById(R.id.mymsgnew_IV);
		viewPager = (ViewPager) findViewById(R.id.myfavorite_frag_pager);
		viewPager.setAdapter(new MainPagerAdapter(this,
				getSupportFragmentManager(), 5));
		// With five pages no page is more than four positions from the current one, so a limit of
		// 5 keeps every page's fragment alive once created.
		viewPager.setOffscreenPageLimit(5);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Swiping to a page checks the matching radio button.
				selectTab(arg0);
			}
		});
		tabGroup = (RadioGroup) findViewById(R.id.myfavorite_frag);
		// The pager starts on page 0, so checking tab 0 makes the tabs and pages agree at launch.
		selectTab(0);
	}

	/**
	 * Characters 4 to 7 of the current date string are the key; when they differ from the saved
	 * key a new UpdateManager is built and saveUpdateTime may run a check. substring throws if the
	 * date string is shorter than 8 characters.
	 */
	private void checkAppUpdate() {
		// 产生当前日期
		String updateDate = DateUtil.getCurrentDate().substring(4, 8);
		// 获得首选项中保存的上次更新时间
		updateTime = PrefsUtil.getString("xueyistudent_UpdateTime");
		// 如果当前日期不等于上次更新日期，则进行软件版本更新检测
		if (updateTime.equals("") || !updateTime.equals(updateDate)) {
			// saveUpdateTime reads this field, so it must be assigned before that call.
			updateManager = new UpdateManager(this, PackageUtil.getVersionName(this));
			// 保存当前检测更新日期
			saveUpdateTime(updateDate);
		}
	}

	/**
	 * 联网时保存升级日期到首选项并检测更新
	 * 
	 * @param updateDate
	 */
	private void saveUpdateTime(String updateDate) {

		// Offline, nothing is saved, so the next onResume tries again; online, the key is saved
		// before the check runs, so a failed check is not repeated until the key changes.
		if (NetworkUtil.isConnected(this)) {
			// 只有联网时才将更新信息保存到首选项
			PrefsUtil.putString("xueyistudent_UpdateTime", updateDate);
			// Avoids starting a second check while this UpdateManager is still checking.
			if (!updateManager.isChecking()) {
				updateManager.checkUpdate("MainFragAty");
			}
		}
	}

	/**
	 * onDestroy unregisters this same receiver, so it is registered once per onCreate.
	 */
	public void registerMainReceiver() {

		IntentFilter itf = new IntentFilter();
		itf.addAction("com.callalio.xueyiwork.student.cancelBindClass");
		itf.addAction("com.callalio.broadcast.hasnewnotice");
		itf.addAction("com.callalio.xueyiwork.student.FORCE_UPDATA");
		itf.addAction("com.callalio.xueyiwork.student.notGetStudentId");
		this.registerReceiver(mainReceiver, itf);
	}

	/**
	 * @Description: 接收解绑、新消息等广播
	 */

	private BroadcastReceiver mainReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 接收解绑广播，更新状态
			if (action.equals("com.callalio.xueyiwork.student.cancelBindClass")) {
				// Clears the bind flag only when it currently parses as true; it is stored as the
				// text "false", the same text form parseStudentInfo uses for the server's isbind
				// value.
				if (Boolean.valueOf(PrefsUtil.getString("xueyistudent_isBind"))) {
					String isBind = String.valueOf(false);
					PrefsUtil.putString("xueyistudent_isBind", isBind);
				}
			}
			// 欢迎首页消息提示的广播
			if (action.equals("com.callalio.broadcast.hasnewnotice")) {
				// Any exception while reading preferences or changing the icon is swallowed, and
				// the icon stays as it was.
				try {
					int notice = intent.getBooleanExtra("isHasNew", false) ? 1 : 0;
					// A missing "isHasNew" extra counts as 0. The icon then shows only if the
					// archives flag is set.
					if (notice == 1
							|| PrefsUtil.getBoolean("xueyistudent_New_Message_Archives")) {
						newMsgIcon.setVisibility(View.VISIBLE);
					} else {
						newMsgIcon.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
			}
			if (action.equals("com.callalio.xueyiwork.student.notGetStudentId")) {
				// Code 16 makes handler show the no-data toast.
				handler.sendEmptyMessage(resultSixteen);
			}
		}

	};
	/**
	 * 提示绑定班级对话框
	 * 
	 * @Title: showBindDialog
	 * @Description: 提示绑定班级对话框
	 */
	final void showBindDialog() {
		// Not cancelable, so the user must choose; the bind button opens RegisterBindClassActivity
		// and leaves this activity open.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setMessage(getString(R.string.you_not_bind));
		builder.setPositiveButton(getString(R.string.bind_at_once),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						startActivity(new Intent(context,
								RegisterBindClassActivity.class));
					}
				});
		builder.setNegativeButton(getString(R.string.not_bind),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog ad = builder.create();
		ad.show();

	}

	/**
	 * 提示未获取到学生信息对话框，确定后重新加载学生信息
	 */
	final void showNotGetStudentIdDialog() {
		// The positive button runs RetryDialogClickListener with this activity; the negative
		// button has a null listener, so it only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.hint));
		builder.setMessage(getString(R.string.not_get_student_info));
		builder.setPositiveButton(getString(R.string.dialog_positive_btn),
				new RetryDialogClickListener(this));
		builder.setNegativeButton(getString(R.string.dialog_negative_btn), null);
		builder.create().show();
	}

	/**
	 * 学生未绑定班级时获取临时学生id
	 */
	final void onStudentStatusReady() {
		// Forwards straight to startStudentInfoFetch, which does its own network check.
		startStudentInfoFetch();
	}

	/**
	 * 提示选择学段对话框
	 * 
	 * @Title: showLevelDialog
	 * @Description: 提示选择学段对话框
	 */
	final void showLevelDialog() {
		// Not cancelable; the positive button saves level id 5 with the senior name, the negative
		// button saves level id 2 with the secondary-school name, and both only write preferences.
		AlertDialog.Builder builder = new AlertDialog.Builder(MainFragAty.this);
		builder.setCancelable(false);
		builder.setMessage(getString(R.string.choose_junior_or_senior));
		builder.setPositiveButton(getString(R.string.senior_high_school),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						PrefsUtil.putInt("xueyistudent_LevelId", 5);
						PrefsUtil.putString("xueyistudent_LevelName", getString(R.string.HIGH));
					}
				});
		builder.setNegativeButton(getString(R.string.junior_high_school),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						PrefsUtil.putInt("xueyistudent_LevelId", 2);
						PrefsUtil.putString("xueyistudent_LevelName", getString(R.string.SECONDARY_SCHOOL));
					}
				});
		AlertDialog ad = builder.create();
		ad.show();

	}

	final void selectTab(int tabIndex) {
		// tabIndex must be 0 to 4; anything else makes tabButtons.get throw
		// IndexOutOfBoundsException.
		int currentId = tabButtons.get(tabIndex).getId();
		tabGroup.check(currentId);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-up of Back is handled; consuming it keeps the default back handling from
		// running, so the back key never finishes this screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			handleBackPress();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * @Description 按下返回键处理
	 */
	private void handleBackPress() {
		// The first press arms exit and shows a hint; a second press before the timer fires
		// backgrounds the task instead of finishing the activity.
		if (!exitArmed) {
			exitArmed = true;
			Toast.makeText(MainFragAty.this, getString(R.string.exit_program), 0).show();

			// Each arming creates a new Timer, whose thread clears exitArmed after 2000 ms.
			Timer exitTimer = new Timer();
			exitTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					exitArmed = false;
				}
			}, 2000);
		} else {
			// With false, the call only takes effect when this activity is the root of its task.
			moveTaskToBack(false);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * The saved user id is read here because handler's codes 0 to 2 put it in their toast text.
	 */
	final void loadUserStatus() {
		userId = PrefsUtil.getString("xueyistudent_UserID");
		if (!NetworkUtil.isConnected(context)) {
			ToastUtil.showToast(context,
					context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
		} else {
			// 获得学生信息的请求
			loadThread = new Thread(new StudentStatusFetchRunnable(this));
			loadThread.start();
		}
	}

	/**
	 * 用pull解析器解析服务器返回的xml文件 (xml封装了学生的详细信息)
	 */
	final int parseStudentInfo(InputStream inputStream) {
		// 14 is returned for a null stream, a document without an isbind tag, or a parse error
		// before isbind is read; a later error still returns the code set from isbind.
		int hasClass = 14;
		if (inputStream == null) {
			return hasClass;
		}
		try {
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(inputStream, "UTF-8");
			int eventType = pullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName is null for non-tag events; every test calls equals on the literal, so a
				// null name just matches nothing.
				String nodeName = pullParser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:

					if ("studentid".equals(nodeName)) {
						// nextText reads the element's text and leaves the parser on its end tag,
						// so the next() at the bottom moves past the element; each value is saved
						// as soon as it is read, so a failure midway keeps the earlier ones.
						PrefsUtil.putString("xueyistudent_Student_Id",
								pullParser.nextText());
					} else if ("studentname".equals(nodeName)) {
						PrefsUtil.putString("xueyistudent_StudentName",
								pullParser.nextText());
					} else if ("classid".equals(nodeName)) {
						PrefsUtil.putString("xueyistudent_ClassId",
								pullParser.nextText());
					} else if ("gradename".equals(nodeName)) {
						PrefsUtil.putString("xueyistudent_GradeName",
								pullParser.nextText());
					} else if ("classname".equals(nodeName)) {
						PrefsUtil.putString("xueyistudent_ClassName",
								pullParser.nextText());
					} else if ("classnumber".equals(nodeName)) {
						PrefsUtil.putString("xueyistudent_ClassNumber",
								pullParser.nextText());
					} else if ("schoolname".equals(nodeName)) {
						PrefsUtil.putString("xueyistudent_SchoolName",
								pullParser.nextText());
					}
					else if ("levelname".equals(nodeName)) {
						String levelName = pullParser.nextText();
						PrefsUtil.putString("xueyistudent_LevelName", levelName);
						Logger.logError("MainFragAty**levelName", levelName);
					} else if ("createdate".equals(nodeName)) {
						PrefsUtil.putString("xueyistudent_CreateDate",
								pullParser.nextText());
					} else if ("isbind".equals(nodeName)) {
						String isBind = pullParser.nextText();
						PrefsUtil.putString("xueyistudent_isBind", isBind);
						// Boolean.valueOf is true only for "true" in any letter case: "True" gives
						// 12, while "1", "yes" or an empty value give 13.
						hasClass = Boolean.valueOf(isBind) ? resultBound : resultUnbound;
					}

					else if ("trialduedate".equals(nodeName)) {
						PrefsUtil.putString("xueyistudent_trial_due_date",
								pullParser.nextText());
					}

					else if ("payduedate".equals(nodeName)) {
						PrefsUtil.putString("xueyistudent_pay_due_date",
								pullParser.nextText());
					}

					break;

				default:
					break;
				}
				eventType = pullParser.next();
			}
		} catch (Exception e) {
			// The error is only printed; the loop stops and the current code is returned.
			e.printStackTrace();
		}

		return hasClass;
	}

	/**
	 * 跳转到登录页面
	 * 
	 * @Title: logout
	 * @Description: 跳转到登录页面
	 */
	final void logout() {
		// Both login flags are cleared before LoginActivity starts, and then this activity
		// finishes.
		PrefsUtil.putBoolean("xueyistudent_is_auto_login", false);
		PrefsUtil.putBoolean("xueyistudent_is_login", false);
		Intent intent = new Intent(context, LoginActivity.class);
		startActivity(intent);
		finish();

	}

	/**
	 * 
	 * @Title: handler
	 * @Description: 处理加载结果消息
	 */
	Handler handler = new Handler() {
		// Runs on the main thread. Codes 0 to 2 show the same toast, 12 goes on in MainHandler, 14 does nothing, and 13
		// asks the user to bind a class.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case resultZero:
				ToastUtil.showToast(context, userId + "排行信息:"
						+ getString(R.string.net_not_return_data),
						Toast.LENGTH_SHORT);
				break;
			case resultOne:
				ToastUtil.showToast(context, userId + "排行信息:"
						+ getString(R.string.net_not_return_data),
						Toast.LENGTH_SHORT);
				break;
			case resultTwo:
				ToastUtil.showToast(context, userId + "排行信息:"
						+ getString(R.string.net_not_return_data),
						Toast.LENGTH_SHORT);
				break;
			case resultBound:
				// Each code-12 message gets a new MainHandler for this activity, which handles the
				// same Message.
				new MainHandler(MainFragAty.this).handleMessage(msg);
				break;
			case resultUnbound:
				showBindDialog();
				break;
			case resultDefault:
				break;
			case resultFifteen:
				ToastUtil.showToast(context, getString(R.string.net_overtime),
						Toast.LENGTH_SHORT);
				break;
			case resultSixteen:
				ToastUtil.showToast(
						context,
						getString(R.string.net_not_return_data),
						Toast.LENGTH_SHORT);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// indexOf matches the clicked button by equals, which for views is identity, giving its
		// position; setCurrentItem fires onPageSelected only when the page changes, so selectTab
		// is also called here directly.
		int index = tabButtons.indexOf(v);
		viewPager.setCurrentItem(index);
		selectTab(index);
	}

	/**
	 * @Description 获得学生信息
	 */
	final void startStudentInfoFetch() {
		if (!NetworkUtil.isConnected(context)) {
			ToastUtil.showToast(context,
					context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
		} else {
			// Each call starts a new thread, even if an earlier fetch is still running.
			loadThread = new Thread(new StudentInfoFetchRunnable(this));
			loadThread.start();
		}
	}

	/**
	 * 用pull解析器解析服务器返回的xml文件，找到学生id时保存并返回true
	 */
	final boolean parseHasStudentId(InputStream inputStream) {
		// Stops at the first studentid element: its text is saved and true returned at once, even
		// if the text is empty; a null stream, no such element, or a parse error returns false.
		if (inputStream == null) {
			return false;
		}
		try {
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(inputStream, "UTF-8");
			int eventType = pullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = pullParser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:

					if ("studentid".equals(nodeName)) {
						String studentId = pullParser.nextText();
						PrefsUtil.putString("xueyistudent_Student_Id", studentId);
						return true;
					}
					break;

				default:
					break;
				}
				eventType = pullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and resume here are paired with page end and pause in onPause.
		StatisticsHelper.onPageStart(this.getClass().getName());
		StatisticsHelper.onResume(this);
		// The update check runs each time the screen comes to the foreground; the saved date key
		// decides whether a check happens.
		checkAppUpdate();
	}

	@Override
	protected void onPause() {
		StatisticsHelper.onPageEnd(this.getClass().getName());
		StatisticsHelper.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver from onCreate, then drops pending messages so handler does
		// nothing after the activity is gone.
		unregisterReceiver(mainReceiver);
		//移除所有回调或消息
		handler.removeCallbacksAndMessages(null);
		XyApplication.getInstance();
		XyApplication.removeActivity(this);
		super.onDestroy();
	}
}
