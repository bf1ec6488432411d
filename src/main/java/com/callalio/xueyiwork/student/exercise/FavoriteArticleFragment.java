/*
 * Shows the user's favorite articles as a paged list. loadArticles starts an ArticleLoadThread
 * when the network is up and no load is running, and parseArticles turns one page of XML into
 * articleArray. Results travel as Messages whose bundle carries an "index" code, sent through
 * dispatchMessage to the handler. The flags loading, canLoad, canLoadMore and noMore are shared
 * with ScrollLoadListener and RetryClickListener3, which decide when the next page is requested,
 * and onResume calls reloadData to restart from page 1.
 */
package com.callalio.xueyiwork.student.exercise;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.adapter.FavoriteArticleAdapter;
import com.callalio.xueyiwork.student.base.TitleBarFragment;
import com.callalio.xueyiwork.student.bean.ArticleInfo;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.ThreadFlagMap;
import com.callalio.xueyiwork.student.api.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <h3>我的收藏文章碎片文件</h3>
 * 
 * 
 */
public class FavoriteArticleFragment extends TitleBarFragment {

	/**
	 * Static and recreated in initArticleViews. dispatchMessage uses it to drop messages from tracked
	 * threads whose flag is off.
	 */
	public static ThreadFlagMap threadChecker;

	// 成员变量
	private Context context;
	RelativeLayout favoriteLayout;
	LinearLayout emptyLayout;
	ListView listView;

	// adapter对象
	FavoriteArticleAdapter adapter;
	/**
	 * Articles gathered across pages; reloadData clears it, and the scroll listener compares its
	 * size with totalCount to tell whether more remain.
	 */
	List<ArticleInfo> articles;

	/**
	 * Current page only, allocated by parseArticles with pageItemCount slots once totalcount is
	 * read.
	 */
	ArticleInfo[] articleArray;
	private ArticleLoadThread loader;

	// 刷新控制
	private int pageCount = 1; // pageCount页面总数
	/**
	 * 1-based page number; parseArticles uses it to size the last page and to detect the end of
	 * the data.
	 */
	int pageIndex = 1, // 当前页码
			pageSize = 10; // 每页10条

	private int pageItemCount = 0; // 当前页面的元素数目
	int totalCount = 0; // 总记录

	/**
	 * noMore marks that the last page has been parsed; canLoad and canLoadMore gate the scroll
	 * listener together with loading.
	 */
	boolean noMore = false, reloadFlag = true, canLoad = true,
			canLoadMore = true;
	/**
	 * loadArticles starts a thread only while this is false, so a second call during a load does
	 * nothing.
	 */
	protected boolean loading = false;

	// 页眉页脚
	View footerView;
	private Button footerButton;
	private TextView footerText;
	private ProgressBar footerProgress;

	// 异步加载的消息标识
	private final int MSG_START = 0, MSG_SUCCESS = 1, MSG_PAGE_CHANGE = 2,
			MSG_EMPTY = 3, MSG_NO_FAVORITES = 4, MSG_NO_MORE = 5,
			MSG_FAILURE = 6, MSG_DONE = 7;

	Handler handler = new ArticleListHandler2(
			this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.article_fragment, container,
				false);
		initArticleViews(view);
		initFooter();
		return view;
	}

	public void initFooter() {
		footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.listfoot, null);
		footerView.setClickable(false);
		footerButton = (Button) footerView
				.findViewById(com.callalio.xueyiwork.student.R.id.listfoot_btn);
		footerButton.setVisibility(View.GONE);
		footerProgress = (ProgressBar) footerView
				.findViewById(com.callalio.xueyiwork.student.R.id.listfoot_progressbar);
		footerText = (TextView) footerView
				.findViewById(com.callalio.xueyiwork.student.R.id.listfoot_text);
		// 为按钮添加事件处理器
		footerButton.setOnClickListener(new RetryClickListener3(this));
	}

	private void initArticleViews(View view) {
		// A new ThreadFlagMap each time views are built; since the field is static, all instances
		// share the latest one.
		threadChecker = new ThreadFlagMap();
		articles = new ArrayList<ArticleInfo>();
		listView = (ListView) view
				.findViewById(R.id.view_favorite_collection_LV);
		favoriteLayout = (RelativeLayout) view
				.findViewById(R.id.favorite_article_RL);
		emptyLayout = (LinearLayout) view
				.findViewById(R.id.no_favorite_article_LL);
		listView.setOnScrollListener(new ScrollLoadListener(this));
		loadArticles();
	}

	// 加载文章
	final void loadArticles() {
		// Offline only shows a toast and leaves loading false, so a later scroll or retry can try
		// again.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.showToast(
					context,
					getString(com.callalio.xueyiwork.student.R.string.net_notconnect),
					Toast.LENGTH_SHORT);
		} else {
			if (!loading) {
				// Set before the thread starts so a call made in the meantime sees a load in
				// progress.
				loading = true;
				loader = new ArticleLoadThread(this);
				loader.start();// 开启异步线程加载
			}
		}
	}

	/**
	 * Parses one page of XML into articleArray. Returns false on null input, a bad number, or a
	 * parse or IO error. A zero total dispatches MSG_NO_FAVORITES with allCount 0 and returns
	 * early.
	 */
	public boolean parseArticles(InputStream is) {
		if (is != null) {
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8"); // 设置xml文件的字符编码
				int eventCode = parser.getEventType(); // 获取解析事件的类型
				// Next free slot in articleArray, advanced at each closing article tag.
				int pageListIndex = 0; // 数组下标

				ArticleInfo articleInfo = null;

				String nodeName = null; // 节点名称
				while (eventCode != XmlPullParser.END_DOCUMENT) {
					nodeName = parser.getName();
					switch (eventCode) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("totalcount".equals(nodeName)) {
							// A non-numeric value throws NumberFormatException, caught below so
							// the method returns false.
							totalCount = Integer.parseInt(parser.nextText()); // 获取当前分类的文章总数
							if (totalCount == 0) { // 若文章总数为0，直接发送End消息，以显示暂无文章的提示
								loading = false;
								canLoad = false;
								noMore = true;
								Message msg = new Message();
								msg.getData().putInt("index", MSG_NO_FAVORITES);
								msg.getData().putInt("allCount", totalCount);
								dispatchMessage(msg);
								return true;
							} else { // 计算最大页数
								// Ceiling division and last-page size: 25 total with pageSize 10
								// gives pageCount 3; on page 3 pageItemCount is 25 - 10*2 = 5, on
								// pages 1 and 2 it is 10.
								pageCount = totalCount % pageSize == 0 ? totalCount
										/ pageSize
										: (totalCount / pageSize) + 1;
								pageItemCount = pageIndex == pageCount ? totalCount
										- pageSize * (pageIndex - 1)
										: pageSize;
							}
							// Only a positive count allocates a new array; otherwise articleArray
							// keeps what it held.
							if (pageItemCount > 0) // 创建文章信息列表
								articleArray = new ArticleInfo[pageItemCount];
						} else if ("article".equals(nodeName)) { // 解析某条文章信息
							// The child tags below write into this object, which exists only
							// between an article start tag and its end tag.
							articleInfo = new ArticleInfo();
						} else if ("channelid".equals(nodeName)) {
							articleInfo.setChannelid(parser.nextText());
						} else if ("articleid".equals(nodeName)) {
							articleInfo.setArticleid(parser.nextText());
						} else if ("title".equals(nodeName)) {
							articleInfo.setTitle(parser.nextText());
						} else if ("intro".equals(nodeName)) {
							articleInfo.setIntro(parser.nextText());
						} else if ("addtime".equals(nodeName)) {
							articleInfo.setAddtime(parser.nextText());
						} else if ("createdate".equals(nodeName)) {
							articleInfo.setCreatedate(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						if ("article".equals(nodeName)) {
							articleArray[pageListIndex] = articleInfo;
							pageListIndex++;
							articleInfo = null;
						}
						break;
					default:
						break;
					}
					eventCode = parser.next(); // 获取下一个节点的事件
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
			// Items through this page compared with the total: 25 total on page 3 gives 20 + 5 =
			// 25, so noMore is set and MSG_NO_MORE sent.
			if ((((pageIndex - 1) * pageSize + pageItemCount) >= totalCount)) { // 全部收藏加载完成后，
				noMore = true;
				// 发送消息标记没有更多了
				Message msg = new Message();
				msg.getData().putInt("index", MSG_NO_MORE);
				dispatchMessage(msg);
			}

			return true;
		} else {
			return false;
		}
	}

	// 发送消息
	protected void dispatchMessage(Message msg) {
		// Messages from a thread tracked in threadChecker go out only while currentFlag is true; a
		// thread not in the map sends unconditionally.
		if (threadChecker.hasThread(Thread.currentThread().getId())) {
			if (threadChecker.currentFlag()) {
				handler.sendMessage(msg);
			}
		} else {
			handler.sendMessage(msg);
		}
	}

	// 发送Handler消息
	final void sendIndexMessage(int index, String msgStr) {
		// The code goes under "index" and the text under "msg"; what is left at 0.
		Message msg = new Message();
		msg.getData().putInt("index", index);
		msg.getData().putString("msg", msgStr);
		dispatchMessage(msg);
	}

	public void showLoading() {
		footerView.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(View.GONE);
		footerButton.setVisibility(View.GONE);
		footerText.setText(getString(com.callalio.xueyiwork.student.R.string.isloading));
	}

	/**
	 * Failure state: the footer shows the retry button, whose click RetryClickListener3 handles.
	 */
	public void showLoadFailure() {
		footerView.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(View.GONE);
		footerButton.setVisibility(View.VISIBLE);
		footerText.setText(context.getString(com.callalio.xueyiwork.student.R.string.load_failure));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		reloadData();
	}

	@Override
	public void onPause() {
		if (handler != null) {
			handler.removeCallbacks(loader);
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * <p>
	 * 重新加载数据
	 * </p>
	 */
	public void reloadData() {
		try {
			Logger.logError("FavoriteArticleFragment", "reloadDate");
			// Skipped while a load runs, so resuming mid-load neither resets paging nor starts a
			// second load.
			if (!loading) {
				canLoad = true;
				reloadFlag = true;
				noMore = false;
				pageIndex = 1;
				// Emptying articles and notifying the adapter clears the list before page 1 is
				// requested again.
				articles.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				loadArticles();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
