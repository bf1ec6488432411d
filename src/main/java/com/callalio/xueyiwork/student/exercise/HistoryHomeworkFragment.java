/*
 * Shows the student's homework history as a paged list. loadData starts a HomeworkLoadThread that
 * fetches a page and calls parseHomework, which fills pendingBeans and works out each item's
 * state. Results travel as Messages through dispatchMessage to a ResultHandler on the main thread,
 * which appends them to homeworkList and advances curPage. The flags loading, hasMore, canLoad and
 * allLoaded are shared with the scroll, footer and refresh listeners and decide whether another
 * load may start. onCreateView must run first, because it builds the views, the thread map and the
 * list that every other part uses.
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

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.adapter.HomeworkAdapter;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.TextHelper;
import com.callalio.xueyiwork.student.api.ThreadFlagMap;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.api.UserSession;
import com.callalio.xueyiwork.student.bean.HomeworkBean;
import com.callalio.xueyiwork.student.view.MyListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HistoryHomeworkFragment extends Fragment {

    /**
     * Assigned in onCreateView to the fragment whose view was created last.
     */
    public static HistoryHomeworkFragment instance;
    /**
     * Recreated in each initView. The load thread calls it at start and calls removeCurrent when
     * it is done, and dispatchMessage consults it before delivering a message.
     */
    public static ThreadFlagMap threadHelper;
    private Context context;
    /**
     * Read from preferences in initView and sent as the bankid request parameter.
     */
    int bankId = 0;
    MyListView listView;
    TextView tipsText;
    LinearLayout emptyLayout;
    ImageView emptyImage;
    View footView;
    private Button footButton;
    private ProgressBar footProgress;

    private TextView footText;

    List<HomeworkBean> homeworkList;

    HomeworkAdapter adapter;
    /**
     * When this is "0", loadData starts nothing.
     */
    String studentId;
    /**
     * allLoaded is set when parseHomework sees the last page. LoadMoreScrollListener only loads
     * when hasMore and canLoad are true and loading and allLoaded are false.
     */
    boolean allLoaded = false;
    /**
     * Decides whether the next load thread posts the adapter-setup message (3) or only shows the
     * footer (1).
     */
    boolean firstLoad = true;
    boolean hasMore = true;
    boolean canLoad = true;
    /**
     * Set when loadData starts a thread and cleared when the page is handled or the load fails;
     * while true, loadData starts no second thread.
     */
    protected boolean loading = false;

    /**
     * 1-based page to request next. parseHomework overwrites it with the server's curpage, and
     * ResultHandler increments it after a page is shown.
     */
    int curPage = 1;
    int pageSize = 20;
    private int curCount = 0;
    /**
     * Total items on the server, taken from allcount; a value of 0 leads to the empty view.
     */
    int allCount = 0;
    /**
     * Filled on the load thread by parseHomework and sized by curcount. ResultHandler drains it on
     * the main thread and then sets it to null.
     */
    HomeworkBean[] pendingBeans;

    /**
     * These values travel under the "index" key; ResultHandler and HomeworkLoadThread use the same
     * numbers as literals.
     */
    private final int MSG_LOADED = 0;
    private final int MSG_SHOW_FOOT = 1;
    final private int MSG_FAILED = 2;
    final private int MSG_INIT_ADAPTER = 3;
    final private int MSG_EMPTY = 4;
    final private int MSG_REMOVE_FOOT = 5;

    /**
     * Created at construction, so it binds to the looper of the thread that builds the fragment.
     */
    private Handler handler = new ResultHandler(this);

    public HistoryHomeworkFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for loadData's network check and toast and for the text in showLoadFailure.
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        instance = this;
        View view = inflater.inflate(R.layout.history_homework_fragment,
                container, false);
        initView(view);
        // The footer is built here but is only attached to the list when the first load's message
        // 3 is handled.
        initFootView();
        return view;
    }

    private void initView(View view) {
        // A new map is made for each view creation and replaces the one held by the static field.
        threadHelper = new ThreadFlagMap();
        homeworkList = new ArrayList<HomeworkBean>();
        adapter = new HomeworkAdapter(getActivity(), homeworkList);
        bankId = PrefsUtil.getInt("xueyistudent_BANKIDChoice");

        studentId = UserSession.getStudentId();
        listView = (MyListView) view.findViewById(R.id.exercise_book_LV);
        emptyLayout = (LinearLayout) view
                .findViewById(R.id.no_history_homework_LL);
        emptyImage = (ImageView) view
                .findViewById(R.id.no_history_homework_IV);
        tipsText = (TextView) view.findViewById(R.id.textExamListTips);

        // Pull-to-refresh resets paging through HistoryRefreshCallback; scrolling near the end of
        // the list loads the next page.
        listView.setonRefreshListener(new HistoryRefreshCallback(HistoryHomeworkFragment.this));
        listView.setOnScrollListener(new LoadMoreScrollListener(HistoryHomeworkFragment.this));
        // The thread's messages are handled on the main thread only after onCreateView returns,
        // and by then initFootView has built footView.
        loadData();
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
        super.onPause();
        if (handler != null)
            handler.removeCallbacks(loadThread);
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Drops every queued result message so that ResultHandler does not handle any of them
            // after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void initFootView() {
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.listfoot, null);
        footView.setClickable(false);
        footButton = (Button) footView
                .findViewById(R.id.listfoot_btn);
        // The retry button stays hidden until showLoadFailure reveals it.
        footButton.setVisibility(View.GONE);
        footProgress = (ProgressBar) footView
                .findViewById(R.id.listfoot_progressbar);
        footText = (TextView) footView.findViewById(R.id.listfoot_text);
        footButton.setOnClickListener(new FooterClickListener(HistoryHomeworkFragment.this));
    }

    private HomeworkLoadThread loadThread;

    final void loadData() {
        // When offline, only a toast is shown and no thread starts, so the loading flag keeps its
        // current value.
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.showToast(context,
                    context.getString(R.string.net_notconnect), 0);
            return;
        }
        // loading is set before the thread starts, so repeated calls start no second thread while
        // it stays true.
        if (!studentId.equals("0")) {
            if (!loading) {
                loading = true;
                loadThread = new HomeworkLoadThread(HistoryHomeworkFragment.this);
                loadThread.start();
            }
        }
    }

    /**
     * Runs on the load thread. It reads one XML page, updates the paging fields and fills
     * pendingBeans, then returns true when the document was read to its end. It returns false for
     * a null stream, for allcount 0 after posting the empty message, and when a number, XML or I/O
     * exception is caught.
     */
    public boolean parseHomework(InputStream is) {
        if (is != null) {
            try {

                XmlPullParser p = Xml.newPullParser();
                p.setInput(is, "UTF-8");
                int type = p.getEventType();
                HomeworkBean bean = null;
                // Next free slot in pendingBeans; each closing homework tag stores one bean here.
                int j = 0;
                while (type != XmlPullParser.END_DOCUMENT) {

                    String name = p.getName();
                    switch (type) {

                        case XmlPullParser.START_TAG:
                            if ("curpage".equals(name)) {
                                // nextText reads the element's text and leaves the parser on its
                                // end tag, so the following next() moves past that tag.
                                curPage = Integer.parseInt(p.nextText());
                            }
                            if ("allcount".equals(name)) {
                                allCount = Integer.parseInt(p.nextText());
                                // An empty result stops parsing here. The caller treats the false
                                // return as a failure and posts message 2 as well.
                                if (allCount == 0) {
                                    loading = false;
                                    hasMore = false;
                                    Message m = new Message();
                                    m.getData().putInt("index", MSG_EMPTY);
                                    m.getData().putInt("allCount", allCount);
                                    dispatchMessage(m);
                                    return false;
                                }
                            }
                            if ("curcount".equals(name)) {
                                curCount = Integer.parseInt(p.nextText());
                                // When the count is 0, no new array is made.
                                if (curCount > 0) {
                                    pendingBeans = new HomeworkBean[curCount];
                                }
                            }
                            if ("pagesize".equals(name)) {
                                pageSize = Integer.parseInt(p.nextText());
                            }
                            // A homework start tag begins a new bean, and the tags below fill in
                            // the most recent one.
                            if ("homework".equals(name)) {
                                bean = new HomeworkBean();
                            } else if ("homeworkid".equals(name)) {
                                bean.setHomeworkId(Integer.valueOf(p.nextText()));
                            } else if ("homeworkassignid".equals(name)) {
                                bean.setHomeworkassignid(p.nextText());
                            } else if ("homeworkname".equals(name)) {
                                // If reading the name fails, the name is left empty and the page
                                // still loads.
                                String hwName = "";
                                try {
                                    hwName = p.nextText();
                                } catch (Exception e) {
                                }
                                bean.setHomeworkName(hwName);
                            } else if ("bankid".equals(name)) {
                                bean.setBankid(p.nextText());
                            } else if ("hwstartdate".equals(name)) {
                                bean.setHwstartdate(p.nextText());
                            } else if ("serverdatetime".equals(name)) {
                                bean.setServerdatetime(p.nextText());
                            } else if ("hwenddate".equals(name)) {
                                bean.setHwenddate(p.nextText());
                            } else if ("openanswertime".equals(name)) {
                                bean.setOpenanswertime(p.nextText());
                            } else if ("audiopath".equals(name)) {
                                bean.setAudioPath(p.nextText());
                            } else if ("assigndate".equals(name)) {
                                bean.setAssigndate(p.nextText());
                            } else if ("gradeid".equals(name)) {
                                bean.setGradeid(p.nextText());
                            } else if ("gradename".equals(name)) {
                                bean.setGradename(p.nextText());
                            } else if ("chapterid".equals(name)) {
                                bean.setChapterid(p.nextText());
                            } else if ("chaptername".equals(name)) {
                                bean.setChaptername(p.nextText());
                            } else if ("actualopentime".equals(name)) {
                                bean.setActualopentime(p.nextText());
                            } else if ("createdate".equals(name)) {
                                bean.setCreateDate(p.nextText());
                            } else if ("comment".equals(name)) {
                                bean.setComment(p.nextText());
                            } else if ("score".equals(name)) {
                                // Non-numeric text becomes -1, and -1 marks the homework as new.
                                // For example, an empty score element sets new to true and leaves
                                // the score unset.
                                String s = p.nextText();
                                int intScore;
                                try {
                                    intScore = Integer.parseInt(s);
                                } catch (Exception ex) {
                                    intScore = -1;
                                }
                                if (intScore == -1) {
                                    bean.setNew(true);
                                } else {
                                    bean.setNew(false);
                                    bean.setScore(intScore);
                                }
                            } else if ("totalscore".equals(name)) {
                                int totalscore;
                                try {
                                    // A total that is not a number is stored as -1.
                                    totalscore = Integer.parseInt(p.nextText());
                                } catch (Exception ex) {
                                    totalscore = -1;
                                }
                                bean.setTotalscore(totalscore);
                            } else if ("onlineflag".equals(name)) {
                                // The comparison ignores case. Any value other than true also
                                // clears the new mark, so it overrides an unscored item only when
                                // this tag comes after score.
                                if ("true".equals(p.nextText().toLowerCase())) {
                                    bean.setIsonlineflag(true);
                                } else {
                                    bean.setIsonlineflag(false);
                                    bean.setNew(false);
                                }
                            } else if ("commitdate".equals(name)) {
                                bean.setCommitdate(p.nextText());
                            } else if ("toolflag".equals(name)) {
                                bean.setToolFlag(Integer.valueOf(p.nextText()));
                            } else if ("studentupdateanswerflag".equals(name)) {
                                bean.setStudentUpdateAnswerFlag(Integer.valueOf(p.nextText()));
                            } else if ("source".equals(name)) {
                                bean.setSource(p.nextText());
                            }

                            break;
                        case XmlPullParser.END_TAG:
                            if ("homework".equals(name)) {
                                // The state comes from comparing the server time with the
                                // homework's dates through TextHelper.compareVersionTime. A new
                                // item is UnOpen before the start date, WaitDone from the start
                                // date to the end date inclusive, and OutofDate after the end
                                // date.
                                if (bean.isNew()) {
                                    if (TextHelper.compareVersionTime(
                                            bean.getServerdatetime(),
                                            bean.getHwstartdate()) < 0) {
                                        bean.setState(HomeworkBean.HomeWorkState.UnOpen);
                                    } else if (TextHelper.compareVersionTime(
                                            bean.getServerdatetime(),
                                            bean.getHwstartdate()) >= 0
                                            && TextHelper.compareVersionTime(
                                            bean.getServerdatetime(),
                                            bean.getHwenddate()) <= 0) {
                                        bean.setState(HomeworkBean.HomeWorkState.WaitDone);
                                    } else if (TextHelper.compareVersionTime(
                                            bean.getServerdatetime(),
                                            bean.getHwenddate()) > 0) {
                                        bean.setState(HomeworkBean.HomeWorkState.OutofDate);
                                    }
                                } else {
                                    // A scored item is History when offline. An online item is
                                    // WaitAnswer until actualopentime has passed and History after
                                    // that.
                                    if (!bean.isIsonlineflag()) {
                                        bean.setState(HomeworkBean.HomeWorkState.History);
                                    } else {
                                        if (TextHelper.compareVersionTime(
                                                bean.getServerdatetime(),
                                                bean.getActualopentime()) <= 0) {
                                            bean.setState(HomeworkBean.HomeWorkState.WaitAnswer);
                                        } else {
                                            bean.setState(HomeworkBean.HomeWorkState.History);
                                        }
                                    }
                                }

                                // This relies on an earlier curcount tag having sized
                                // pendingBeans.
                                pendingBeans[j] = bean;
                                j++;
                            }
                            break;
                        default:
                            break;


                    }
                    type = p.next();
                }

                // Last-page check using the server's curpage. With curpage 3, pagesize 20,
                // curcount 5 and allcount 45, 40 + 5 reaches 45, so allLoaded is set and the
                // footer is removed.
                if ((curPage - 1) * pageSize + curCount >= allCount) {
                    allLoaded = true;
                    Message m = new Message();
                    m.getData().putInt("index", MSG_REMOVE_FOOT);
                    dispatchMessage(m);
                }
                return true;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Wraps a code and a text into a Message under the "index" and "msg" keys and sends it through
     * the same thread check as the other results.
     */
    final void sendMessage(int what, String message) {

        Message m = new Message();
        m.getData().putInt("index", what);
        m.getData().putString("msg", message);
        dispatchMessage(m);
    }

    // Messages from a tracked thread are only delivered while its flag is set
    protected void dispatchMessage(Message m) {
        // A call from a thread the map does not know, such as the main thread, delivers the
        // message unconditionally.
        if (threadHelper.hasThread(Thread.currentThread().getId())) {
            if (threadHelper.currentFlag())
                handler.sendMessage(m);
        } else
            handler.sendMessage(m);
    }

    /**
     * Runs on the main thread for message 2. It stops the refresh indicator and turns the footer
     * into a retry prompt with the progress bar hidden.
     */
    public void showLoadFailure() {

        listView.onRefreshComplete();
        footView.setVisibility(View.VISIBLE);
        footProgress.setVisibility(View.GONE);
        footButton.setVisibility(View.VISIBLE);
        // getString needs an attached fragment, so the text is only set while the fragment is
        // added.
        if (this.isAdded())
            footText.setText(context.getString(R.string.load_failure));
    }

}
