/*
 * Shows one class's articles as a ListView that is filled page by page from XML, ten items to a
 * page. onCreateView checks the network, starts the first FetchArticlesThread and attaches the
 * footer, scroll and item listeners, each of which is built with this fragment. parseArticles
 * reads one page of XML, updates the shared ReadingListState and posts Bundle messages keyed by
 * "type" to the handler. loadMore starts further fetches until the state marks the last page as
 * loaded.
 */
package com.callalio.xueyiwork.student.exercise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.activity.SubjectReadingListClassify;
import com.callalio.xueyiwork.student.bean.ClassNameInfo;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.database.ArticleDao;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 阅读列表
 * 
 */
@SuppressLint("ValidFragment")
public class ReadingListFragment extends Fragment {

	LinearLayout footerLayout; // 列表的页脚
	Button footerButton; // 重新加载按钮
	ProgressBar footerProgress; // 进度条
	TextView footerText; // 页脚文本
	ImageView footerIcon; // 页脚图标
	ListView articleList;

	Context context = null;
	/**
	 * Package-private so that the helper objects given this fragment can reach it; parseArticles
	 * sets total, appends to articleIds and sets loadedAll.
	 */
	ReadingListState state;
	int infoId;
	int classId;
	String channelId;
	String title;// 标题

	private SubjectReadingListClassify activity;

	private List<ClassNameInfo> classNames;

	/** The system re-creates the fragment with this one. */
	public ReadingListFragment() {
		super();
		// The system uses this constructor, so classId and channelId are filled in later by
		// onAttach from the arguments, and classNames stays null.
		state = new ReadingListState(this);
	}

	public ReadingListFragment(int classId, List<ClassNameInfo> classNames,
			String channelId, Context context) {
		super();
		this.classId = classId;
		this.classNames = classNames;
		this.channelId = channelId;

		state = new ReadingListState(this);

		this.context = context;
		// Only classId and channelId go into the arguments, so only these two survive when the
		// system re-creates the fragment.
		Bundle arguments = new Bundle();
		arguments.putInt("classId", classId);
		arguments.putString("channelId", channelId);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_paper_list_moni,
				container, false);

		articleList = (ListView) rootView.findViewById(R.id.paper_listv);
		footerLayout = (LinearLayout) inflater.inflate(R.layout.listfoot_beike,
				null);
		footerButton = (Button) footerLayout.findViewById(R.id.btnListFoot);
		footerProgress = (ProgressBar) footerLayout.findViewById(R.id.pbListFoot);
		footerText = (TextView) footerLayout.findViewById(R.id.lblListFoot);
		footerIcon = (ImageView) footerLayout.findViewById(R.id.ivListFoot);

		// 没有网络
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.showToast(context,
					context.getString(R.string.net_notconnect),
					Toast.LENGTH_SHORT);
			// Returning null leaves the fragment without a view, and no fetch is started and no
			// listener is attached.
			return null;
		} else {
			// The first fetch is started before the listeners are attached.
			new FetchArticlesThread(this, 0, true).start();
			footerButton.setOnClickListener(footerClickListener);
			articleList.setOnScrollListener(scrollListener);
			articleList.setOnItemClickListener(itemClickListener);
		}

		return rootView;
	}

	/**
	 * Every message built in parseArticles goes to this handler, and onDestroy clears its queue.
	 */
	Handler handler = new ReadingListHandler(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host must be a SubjectReadingListClassify, or this cast throws ClassCastException.
		this.activity = (SubjectReadingListClassify) activity;
		// A fragment the system re-created takes its class back from the arguments.
		context = activity;
		classId = getArguments().getInt("classId");
		channelId = getArguments().getString("channelId");
	}

	public static ReadingListFragment newInstance(int classId,
			List<ClassNameInfo> classNames, String channelId, Context context) {

		return new ReadingListFragment(classId,
				classNames, channelId, context);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.logDebug("onActivityCreated", title + ";id:" + infoId);
	}

	private View.OnClickListener footerClickListener = new FooterClickListener2(this);

	/**
	 * 解析文章列表
	 * 
	 * @param is
	 *            输入流
	 * @return 是否还有下一页可加载
	 */
	final boolean parseArticles(InputStream is) {
		// Returns true unless a branch below sets result to false.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		Document document = null;
		Element root = null;
		boolean result = true;
		// One DAO per parse, used only to mark each article as collected or not.
		ArticleDao articleDao = new ArticleDao(context);

		try {
			builder = factory.newDocumentBuilder();

			document = builder.parse(is);
			// The page values are read with Integer.valueOf on the first child text, so a missing
			// tag or non-numeric text throws and ends in the generic catch. For the count computed
			// next, a=23 gives (22/10)+1=3 pages, so pages 1 and 2 take 10 items and page 3 takes
			// (22%10)+1=3. With a=20 the last page takes (19%10)+1=10.
			root = document.getDocumentElement();

			// 本页条数：不是最后一页为10条，否则为最后一页剩余的条数（"c"为当前页，"a"为总条数）
			int pageItemCount = Integer.valueOf(root.getElementsByTagName("c")
					.item(0).getFirstChild().getNodeValue()) < (((Integer
					.valueOf(root.getElementsByTagName("a").item(0)
							.getFirstChild().getNodeValue()) - 1) / 10) + 1) ? 10
					: (Integer.valueOf(root.getElementsByTagName("a").item(0)
							.getFirstChild().getNodeValue()) - 1) % 10 + 1;
			state.total = Integer
					.valueOf(root.getElementsByTagName("a").item(0)
							.getFirstChild().getNodeValue());

			// A total of zero posts type 0, parses no items and reports that there is no next
			// page.
			if (state.total == 0) {
				Message msg = new Message();
				msg.getData().putInt("type", 0);

				handler.sendMessage(msg);
				result = false;
			} else {
				if (pageItemCount != 0) {
					String[] AListTitle = new String[pageItemCount];
					String[] AListClassName = new String[pageItemCount];
					String[] AListHits = new String[pageItemCount];
					String[] AListTime = new String[pageItemCount];
					String[] AListIntro = new String[pageItemCount];
					String[] AListIsCollected = new String[pageItemCount];

					// Index i runs over tag lists taken from the whole document. If there are
					// fewer elements than pageItemCount, item(i) returns null, the
					// NullPointerException lands in the generic catch and type 8 is posted.
					// Article ids are appended, so they build up across pages.
					for (int i = 0; i < pageItemCount; i++) {
						state.articleIds.add(root.getElementsByTagName("i")
								.item(i).getFirstChild().getNodeValue());
						AListTitle[i] = root.getElementsByTagName("t").item(i)
								.getFirstChild().getNodeValue();
						AListClassName[i] = ""
								+ root.getElementsByTagName("n").item(i)
										.getFirstChild().getNodeValue();
						AListHits[i] = "热度："
								+ root.getElementsByTagName("h").item(i)
										.getFirstChild().getNodeValue();
						AListTime[i] = root.getElementsByTagName("m").item(i)
								.getFirstChild().getNodeValue();
						// An empty "j" element has no child and gets the default intro text.
						AListIntro[i] = root.getElementsByTagName("j").item(i)
								.getFirstChild() == null ? "暂无简介"
								: root.getElementsByTagName("j").item(i)
										.getFirstChild().getNodeValue();

						// An id not found by the DAO is marked as not collected.
						if (articleDao.getArticle(root
								.getElementsByTagName("i").item(i)
								.getFirstChild().getNodeValue()) == null) {
							AListIsCollected[i] = "未收藏";
						} else {
							AListIsCollected[i] = "已收藏";
						}
					}

					// Type 6 carries six parallel arrays of length pageItemCount, and index i
					// describes the same article in each array.
					Message msg = new Message();
					msg.getData().putInt("type", 6);
					msg.getData().putStringArray("AListTitle", AListTitle);
					msg.getData().putStringArray("AListClassName",
							AListClassName);
					msg.getData().putStringArray("AListHits", AListHits);
					msg.getData().putStringArray("AListTime", AListTime);
					msg.getData().putStringArray("AListIntro", AListIntro);
					msg.getData().putStringArray("AListIsCollected",
							AListIsCollected);

					handler.sendMessage(msg);
				}

				// This is a ceiling division: 23 gives 3 pages and 20 gives 2.
				int pageCount = state.total % 10 == 0 ? state.total / 10
						: (state.total / 10) + 1;

				// Reaching the last page sets loadedAll, which makes loadMore stop, posts type 11
				// and returns false.
				if (Integer.valueOf(root.getElementsByTagName("c").item(0)
						.getFirstChild().getNodeValue()) == pageCount) {
					state.loadedAll = true;

					Message msg = new Message();
					msg.getData().putInt("type", 11);
					handler.sendMessage(msg);

					result = false;
				} else {
					// Not the last page yet, so result stays true and the page numbers are only
					// logged.
					Logger.printOut("阅读测试总个数--" + state.total + "当前页数-->"
							+ Integer.valueOf(root.getElementsByTagName("c")
									.item(0).getFirstChild().getNodeValue())
							+ "");
				}
			}
		} catch (ParserConfigurationException e) {
			// Each catch posts type 8 with its own error text and returns false, so a parse
			// failure never throws to the caller.
			e.printStackTrace();
			Message msg = new Message();
			msg.getData().putInt("type", 8);
			msg.getData().putString("error", "搜索服务器的简介数据出错");

			handler.sendMessage(msg);
			result = false;
		} catch (SAXException e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.getData().putInt("type", 8);
			msg.getData().putString("error", "搜索服务器的简介数据出错（SAX）");

			handler.sendMessage(msg);
			result = false;
		} catch (IOException e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.getData().putInt("type", 8);
			msg.getData().putString("error", "搜索服务器的简介数据出错（IO）");

			handler.sendMessage(msg);
			result = false;
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.getData().putInt("type", 8);
			msg.getData().putString("error", "数据出错!");

			handler.sendMessage(msg);
			result = false;
		}

		return result;
	}

	private AbsListView.OnScrollListener scrollListener = new LoadMoreScrollListener2(this);

	/**
	 * 加载更多
	 */
	final void loadMore() {
		// Fetches only when not every page is loaded and the footer button is invisible, so a
		// visible button stops automatic loading.
		if (!state.loadedAll && footerButton.getVisibility() == View.INVISIBLE) {
			new FetchArticlesThread(this, 0, false).start();
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new ArticleItemClickListener2(
			this);

	@Override
	public void onDestroy() {
		if (handler != null) {
			// Drops every message still queued for the handler, so queued updates are not handled
			// after destroy, although messages sent later still are.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
}
