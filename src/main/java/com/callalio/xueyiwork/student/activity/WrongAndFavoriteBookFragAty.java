/*
 * Lists the student's wrong-answer book or favourites in a pull-to-refresh list; the FROM_WHICH
 * extra (5 or 6) picks the title. loadData starts WrongBookLoadThread only when the network is up,
 * the student id is not "0" and no load is running. parseQuestions reads a response stream into
 * questionArray and the paging fields, and posts status through dispatchMessage to
 * WrongBookHandler. resetAndReload clears the threadGuard flags and all paging state, then loads
 * again. A broadcast receiver for the refresh action lives from onCreate to onDestroy.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.base.FragmentAty;
import com.callalio.xueyiwork.student.bean.QuesDetail;
import com.callalio.xueyiwork.student.database.DatabaseHelper;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.ThreadFlagMap;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.api.UserSession;
import com.callalio.xueyiwork.student.view.MyListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 我的错题集和收藏夹
 */
public class WrongAndFavoriteBookFragAty extends FragmentAty implements
	View.OnClickListener {
    private Context context;
    MyListView listView;
    com.callalio.xueyiwork.student.adapter.QuesListAdapter adapter;
    List<QuesDetail> questionList;
    QuesDetail[] questionArray;
    TextView tipsView;
    /**
     * Static, so it is shared by every instance. It is reset to 0 in each onCreate and overwritten
     * by every parsed allcount tag.
     */
    public static int totalCount = 0;

    String studentId;
    String gradeId;
    String nodeId = null;
    /**
     * curPage and pageSize are overwritten by the curpage and pagesize tags of each reply, and
     * together with curCount they drive the end-of-list check in parseQuestions.
     */
    int curPage = 1;
    int pageSize = 1000;
    private int curCount = 0;
    boolean canLoad = true;
    /**
     * Becomes true once the parsed page covers totalCount; resetAndReload clears it.
     */
    boolean reachedEnd = false;
    boolean firstLoad = true;
    /**
     * Keeps loadData from starting a second thread. In this class it is cleared only by an empty
     * result in parseQuestions and by resetAndReload.
     */
    protected boolean loading = false;
    View footerView;
    /**
     * Set false when the server reports zero questions, and true again on reset.
     */
    boolean hasNextPage = true;

    private Button footerButton;
    private ProgressBar footerProgress;
    private TextView footerText;

    /**
     * Static guard consulted by dispatchMessage. It is recreated in each initBookListViews, and
     * all its flags are cleared in resetAndReload.
     */
    public static ThreadFlagMap threadGuard;

    int fromType;


    /**
     *广播接收器
     */
    private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The activity itself serves as the context for the receiver, the network check and the
	// toasts.
	this.context = this;
	setContentView(R.layout.wrongandfavoritebook_aty);
	initBookListViews();
	// This runs after initBookListViews has already started the first load thread.
	totalCount = 0;
    }

    private void initBookListViews() {
	this.initViews();

	this.studentId = UserSession.getStudentId();
	// The guard must exist before loadData runs, because both dispatchMessage and resetAndReload
	// dereference it.
	threadGuard = new ThreadFlagMap();
	gradeId = PrefsUtil.getString("xueyistudent_GradeId");
	nodeId = this.getIntent().getStringExtra("NODE_ID");
	// FROM_WHICH defaults to 0, and any value other than 5 or 6 leaves the title as the layout set
	// it.
	fromType = this.getIntent().getIntExtra("FROM_WHICH", 0);

	switch (fromType) {
	    case 5:
		titleText.setText(getResources().getString(R.string.main_wrongbook));
		break;
	    case 6:
		titleText.setText(getResources().getString(R.string.main_favoritebook));
		break;
	    default:
	}
	titleLeftLayout.setOnClickListener(this);

	listView = (MyListView) this.findViewById(R.id.exercise_book_LV);
	tipsView = (TextView) findViewById(R.id.textExamListTips);

	// The footer must be built before any status arrives, since the footer methods touch its
	// views.
	initFooter();
	questionList = new ArrayList<QuesDetail>();

	listView.setonRefreshListener(new WrongBookCallback(this));
	listView.setOnScrollListener(new ListScrollListener(this));

	// Registered once per onCreate and unregistered in onDestroy, so each live instance holds one
	// registration.
	registerRefreshReceiver();

	this.loadData();

    }

    @Override
    protected void onRestart() {
	super.onRestart();
	// Returning to the activity always starts again from page 1 with an empty list.
	this.resetAndReload();
    }


    public void registerRefreshReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.callalio.xueyiwork.student.wrongandfavoritebook");
		context.registerReceiver(refreshReceiver, filter);
    }

    /**
     * 初始化listView的尾部视图
     */
    public void initFooter() {
		// Inflated without a parent; its retry button gets a ReloadClickListener bound to this
		// activity.
		footerView = LayoutInflater.from(this).inflate(R.layout.listfoot, null);
		footerView.setClickable(false);

		footerButton = (Button) footerView.findViewById(R.id.listfoot_btn);
		footerProgress =(ProgressBar) footerView.findViewById(R.id.listfoot_progressbar);
		footerText = (TextView) footerView.findViewById(R.id.listfoot_text);
		footerButton.setOnClickListener(new ReloadClickListener(this));
    }

    /**
     *	尾部视图加载中提示
     */
    public void showFooterLoading() {
	// Shows the spinner with the loading text and hides the retry button.
	footerView.setVisibility(View.VISIBLE);
	footerButton.setVisibility(View.GONE);
	footerProgress.setVisibility(View.VISIBLE);
	footerText.setText(getString(R.string.isloading));

    }

    /**
     * 尾部视图加载失败提示
     */
    public void showFooterFailure() {
	// Ends any pull-to-refresh state first, then swaps the spinner for the retry button and the
	// failure text.
	listView.onRefreshComplete();
	footerView.setVisibility(View.VISIBLE);
	footerProgress.setVisibility(View.GONE);
	footerButton.setVisibility(View.VISIBLE);
	footerText.setText(getString(R.string.load_failure));
    }

    /**
     * 加载数据并采用线程填充ＵＩ
     */
    final void loadData() {
	// There are three gates. No network shows a toast, a student id of "0" loads nothing without
	// notice, and a running load is never duplicated. loading is set before start, so a second
	// call made meanwhile sees it.
	if (!NetworkUtil.isNetworkConnected(context)) {
	    ToastUtil.showToast(context, context.getString(R.string.net_notconnect), 0);
	} else {
	    if (!studentId.equals("0")) {
		if (!loading) {
		    loading = true;
		    WrongBookLoadThread thread = new WrongBookLoadThread(this);
		    thread.start();
		}
	    }
	}
    }

    public void resetAndReload() {
	// Guard flags are cleared before loading is released, which lets loadData below start a new
	// thread even if an earlier one is still running.
	threadGuard.setAllFlags(false);
	curPage = 1;
	hasNextPage = true;
	reachedEnd = false;
	canLoad = true;
	loading = false;
	// Clearing the list and invalidating the adapter empties the screen before the new page
	// arrives.
	questionList.clear();
	if (adapter != null) {
	    adapter.notifyDataSetInvalidated();
	}

	if (listView!=null) {
	    listView.setVisibility(View.VISIBLE);
	}
	if (tipsView != null) {
	    tipsView.setVisibility(View.GONE);
	}

	loadData();
    }

    /**
     * 解析XML
     *
     * @param is
     */
    public boolean parseQuestions(InputStream is) {
		// A null stream returns false without posting any status.
		if (is == null) {
			return false;
		}
		try {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(is, "UTF-8");
			int eventType = xmlPullParser.getEventType();

			QuesDetail ques = null;
			int count = 0;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagName = xmlPullParser.getName();
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;

					case XmlPullParser.START_TAG:
						if ("curpage".equals(tagName)) {
							curPage = Integer.parseInt(xmlPullParser.nextText());
						}

						if ("allcount".equals(tagName)) {
							String allStr = xmlPullParser.nextText();
							totalCount = Integer.parseInt(allStr);
							// An allcount of 0 stops parsing at once. Paging is marked finished,
							// status 4 is posted with the count, and false is returned even though
							// the reply was read.
							if (totalCount==0) {
								loading = false;
								hasNextPage = false;

								Message msg = new Message();
								msg.getData().putInt("index", 4);
								msg.getData().putInt("allCount", totalCount);
								dispatchMessage(msg);

								return false;
							}
						}

						if ("curcount".equals(tagName)) {
							// questionArray is replaced only when curCount is positive; with 0,
							// the previous array is kept.
							curCount = Integer.parseInt(xmlPullParser.nextText());
							if (curCount > 0) {
								questionArray = new QuesDetail[curCount];
							}

						}

						if ("pagesize".equals(tagName)) {
							pageSize = Integer.parseInt(xmlPullParser.nextText());
						}

						// Each question tag opens a new QuesDetail. Every field tag below writes
						// into it, so field tags must appear inside a question element.
						if ("question".equals(tagName)) {
							ques = new QuesDetail();
						}
						if ("quesid".equals(tagName)) {
							ques.setId(Integer.valueOf(xmlPullParser.nextText()));

						}
						if ("homeworkid".equals(tagName)) {
							ques.setHomeworkId(xmlPullParser.nextText());
						}
						if ("homeworkassignid".equals(tagName)) {
							ques.setHomeworkassignid(xmlPullParser.nextText());
						}
						if ("gradeid".equals(tagName)) {
							ques.setGradeid(xmlPullParser.nextText());
						}
						if ("gradename".equals(tagName)) {
							ques.setGradename(xmlPullParser.nextText());
						}

						if ("chapterid".equals(tagName)) {
							ques.setChapterid(xmlPullParser.nextText());
						}
						if ("chaptername".equals(tagName)) {
							ques.setChaptername(xmlPullParser.nextText());
						}

						// A bank id that is not a number becomes 0 instead of failing the parse.
						if ("bankid".equals(tagName)) {
							int bankid = 0;
							try {
								 bankid = Integer.parseInt(xmlPullParser.nextText());
							} catch (Exception e) {
								e.printStackTrace();
							}
							ques.setBankId(bankid);
						}
						// The type name comes from the local database by numeric id. A non-numeric
						// id throws NumberFormatException, which ends the whole parse with false.
						if ("questypeid".equals(tagName)) {
							String quesTypeId = xmlPullParser.nextText();
							ques.setQuesTypeId(quesTypeId);
							String quesTypeName = DatabaseHelper.getInstance(this).getQuesTypeNameById(Integer.parseInt(quesTypeId));
							ques.setQuesTypeName(quesTypeName);
						}
						if ("createdate".equals(tagName)) {
							ques.setCreateTime(xmlPullParser.nextText());
						}
						if ("quesbody".equals(tagName)) {
							// The body has the ques_inscription string resource and every "<br/>"
							// removed; the options below strip only "<br/>".
							ques.setQuesBody(xmlPullParser.nextText().replace(getString(R.string.ques_inscription),"").replace("<br/>",""));
						}
						if ("quesanswer".equals(tagName)) {
							ques.setQuesAnswer(xmlPullParser.nextText());
						}
						if ("quesparse".equals(tagName)) {
							ques.setQuesParse(xmlPullParser.nextText());
						}
						if ("quesnumber".equals(tagName)) {
							ques.setQuesNumber(xmlPullParser.nextText());
						}
						if ("optiona".equals(tagName)) {
							ques.setOptionA(xmlPullParser.nextText().replace("<br/>",""));
						}
						if ("optionb".equals(tagName)) {
							ques.setOptionB(xmlPullParser.nextText().replace("<br/>",""));
						}
						if ("optionc".equals(tagName)) {
							ques.setOptionC(xmlPullParser.nextText().replace("<br/>",""));
						}
						if ("optiond".equals(tagName)) {
							ques.setOptionD(xmlPullParser.nextText().replace("<br/>",""));
						}
						if ("optione".equals(tagName)) {
							ques.setOptionE(xmlPullParser.nextText().replace("<br/>",""));
						}
						if ("optionf".equals(tagName)) {
							ques.setOptionF(xmlPullParser.nextText().replace("<br/>",""));
						}
						if ("optiong".equals(tagName)) {
							ques.setOptionG(xmlPullParser.nextText().replace("<br/>",""));
						}
						if ("parentquesbody".equals(tagName)) {
							ques.setParentQuesBody(xmlPullParser.nextText().replace(getString(R.string.ques_inscription), ""));
						}
						// A missing or non-numeric parent id becomes 0 without any log.
						if ("parentquesid".equals(tagName)) {
							String ppid = xmlPullParser.nextText();
							int parentId = 0;
							try {
								parentId = Integer.parseInt(ppid);
							} catch (Exception e) {
							}
							ques.setParentId(parentId);
						}

						break;

				case XmlPullParser.END_TAG:
					// A finished question is stored at the next index in document order, but only
					// when curcount created an array.
					if ("question".equals(tagName)) {
						if (questionArray != null) {
						questionArray[count] = ques;
						count++;
						ques = null;
						}
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}

			// Example: curPage 2, pageSize 20, curCount 5 and totalCount 25 give 20 + 5 = 25 ≥ 25,
			// so the end is reached and status 5 is posted. With totalCount 30 it is not.
			if ((curPage - 1) * pageSize + curCount >= totalCount) {
				reachedEnd = true;
				Message msg = new Message();
				msg.getData().putInt("index", 5);
				dispatchMessage(msg);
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
		return true;
	}

    /**
     * Bundles a status index and text and sends them through the same guarded path as the parser's
     * messages.
     */
    final void postStatus(int index, String msg) {
	Message message = new Message();
	message.getData().putInt("index", index);
	message.getData().putString("msg", msg);
	dispatchMessage(message);
    }

    /**
     * Created during construction on the main thread, so every status is handled on the UI thread.
     */
    private Handler uiHandler = new WrongBookHandler(this);

    protected void dispatchMessage(Message msg) {
	// A thread registered in threadGuard delivers only while threadGuard.currentFlag() is true.
	// Any other thread, the UI thread included, always delivers.
	if (threadGuard.hasThread(Thread.currentThread().getId())) {
	    if (threadGuard.currentFlag()) {
		uiHandler.sendMessage(msg);
	    }
	} else {
	    uiHandler.sendMessage(msg);
	}
	}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
	return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
	super.finish();
    }

    @Override
    protected void onDestroy() {
		// Pairs with registerRefreshReceiver; context is this activity, so the same receiver
		// registration is removed.
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
    }

    @Override
    public void onClick(View v) {
		// Only the title's left area is handled, and it closes the screen.
		if (v == titleLeftLayout) {
			this.finish();
		}
    }

}
