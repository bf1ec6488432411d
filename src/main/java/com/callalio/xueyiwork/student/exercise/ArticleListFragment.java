/*
 * Shows a paged list of articles for one class inside a SubjectReadingList host, fetching on
 * worker threads and routing every UI change through a handler as messages keyed by an int "type".
 * onCreateView either starts the first LoadArticlesThread, when the local store has no class names
 * for classId, or posts a type 12 message at index 0. parseResponse turns one XML page into
 * index-aligned string arrays, records ids and paging in the shared ArticleListState, and signals
 * rows (type 6), no results (type 0), last page (type 11) or errors (type 8). loadMore starts the
 * next fetch or shows a no-network toast.
 */
package com.callalio.xueyiwork.student.exercise;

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
import com.callalio.xueyiwork.student.activity.SubjectReadingList;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.bean.ClassNameInfo;
import com.callalio.xueyiwork.student.database.ArticleDao;
import com.callalio.xueyiwork.student.database.ClassNameDbHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class ArticleListFragment extends Fragment {
	/**
	 * Replaced by the host activity in onAttach, so a value set by newInstance only lasts until
	 * attachment.
	 */
	Context context = null;
	
	String title;
	int classId;
	String channelId;
	
	private SubjectReadingList readingActivity;
	
	/**
	 * Paging state shared with the parser: parseResponse appends article ids, sets totalCount and
	 * marks exhausted on the last page.
	 */
	ArticleListState state = new ArticleListState(this);
	
	ListView listView;
	
	// list footer layout
	LinearLayout footerLayout;
	// retry button
	Button retryButton;
	// progressbar to show loading progressive
	ProgressBar progressBar;
	// text field to show loading state
	TextView footerText;
	ImageView footerImage;
	
	boolean active = true;
	
	Handler handler = new ArticleListHandler(this);
	
	private ClassNameDbHelper classNameStore;
	List<ClassNameInfo> classNames;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.activity_paper_list_moni, container, false);
		listView = (ListView) rootView.findViewById(R.id.paper_listv);
		
		footerLayout = (LinearLayout)inflater.inflate(R.layout.listfoot_beike, null);
		retryButton = (Button) footerLayout.findViewById(R.id.btnListFoot);
		progressBar = (ProgressBar) footerLayout.findViewById(R.id.pbListFoot);
		footerText = (TextView) footerLayout.findViewById(R.id.lblListFoot);
		footerImage = (ImageView) footerLayout.findViewById(R.id.ivListFoot);
		
		// Uses readingActivity, so it relies on onAttach, which the fragment lifecycle runs before
		// onCreateView.
		classNameStore = new ClassNameDbHelper(readingActivity);
		classNames = classNameStore.getClassNames(classId);
		// Sorts in place by ClassNameInfo's natural order, so that type must be Comparable.
		Collections.sort(classNames);
		
		// Only the empty case starts a thread here; otherwise a type 12 message carrying index 0
		// is posted instead.
		if (classNames.size() == 0)
		{
			new LoadArticlesThread(this, 0, true).start();
		}
		else
		{
			Message msg = new Message();
			msg.getData().putInt("index", 0);
			msg.getData().putInt("type", 12);
			handler.sendMessage(msg);
		}
		
		retryButton.setOnClickListener(retryClickListener);
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(itemClickListener);
		return rootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Throws ClassCastException if the host activity is not a SubjectReadingList.
		readingActivity = (SubjectReadingList) activity;
		// A fragment the system re-created takes its class back from the arguments.
		context = activity;
		// Arguments are only set in newInstance; a fragment built another way has none, and these
		// reads throw NullPointerException.
		title = getArguments().getString("title");
		classId = getArguments().getInt("classId");
		channelId = getArguments().getString("channelId");
	}
	
	public static ArticleListFragment newInstance(String title, int classId, String channelId, Context context)
	{
		ArticleListFragment instance = new ArticleListFragment();
		instance.title = title;
		instance.classId = classId;
		instance.channelId = channelId;
		instance.context = context;
		Bundle arguments = new Bundle();
		arguments.putString("title", title);
		arguments.putInt("classId", classId);
		arguments.putString("channelId", channelId);
		// Arguments survive re-creation by the system, unlike the plain fields set above.
		instance.setArguments(arguments);
		return instance;
	}
	
	public void onResume() {
		super.onResume();
	
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new ArticleItemClickListener(this);
	
	/**
	 * Runs with the body of one page and returns true only when that page is not the last; the
	 * last page, an empty result and every error return false. The XML holds single "c" (current
	 * page, counted from 1) and "a" (total articles) values, plus repeated per-article elements
	 * read by position.
	 */
	final boolean parseResponse(InputStream inputStream)
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		ArticleDao dao = new ArticleDao(context);
		boolean hasMore = false;
		
		try 
		{
			DocumentBuilder db = dbf.newDocumentBuilder();
			try 
			{
				Document doc = db.parse(inputStream);
				Element element = doc.getDocumentElement();
				int itemCount;
				
				// (a - 1) / EACH_PAGE_ARTICLE_COUNT + 1 is the page count rounded up. With a page
				// size of 10 and a = 23 that is 3 pages, so c = 1 or 2 reads 10 items and c = 3
				// reads 23 % 10 = 3.
				if (Integer.valueOf(element.getElementsByTagName("c").item(0).getFirstChild().getNodeValue()).intValue() < ((Integer.valueOf(element.getElementsByTagName("a").item(0).getFirstChild().getNodeValue()).intValue() - 1) / ArticleListState.EACH_PAGE_ARTICLE_COUNT + 1))
				{
					itemCount = ArticleListState.EACH_PAGE_ARTICLE_COUNT;
				} 
				else 
				{
					itemCount = Integer.valueOf(element.getElementsByTagName("a").item(0).getFirstChild().getNodeValue()).intValue() % ArticleListState.EACH_PAGE_ARTICLE_COUNT;
					// a full last page leaves no remainder
					if (itemCount == 0)
					{
						itemCount = ArticleListState.EACH_PAGE_ARTICLE_COUNT;
					}
				}
				
				// itemCount is a full page even when a is 0, so the zero check below is what keeps
				// rows from being read.
				state.totalCount = Integer.valueOf(element.getElementsByTagName("a").item(0).getFirstChild().getNodeValue());
				
				if (state.totalCount == 0)
				{
					// there is no such thing
					// NOTE!!! update loading state
					Message msg = new Message();
					msg.getData().putInt("type", 0);
					handler.sendMessage(msg);
				}
				// got something
				else
				{
					if (itemCount != 0)
					{
						String Title[] = new String[itemCount];
						String ClassName[] = new String[itemCount];
						String Hits[] = new String[itemCount];
						String Time[] = new String[itemCount];
						String Intro[] = new String[itemCount];
						String ArticleCollected[] = new String[itemCount];
						
						// The i-th i, t, n, h, m and j elements must describe the same article; a
						// missing element or empty text node throws NullPointerException, caught
						// by the outer catch as a data error.
						for (int i=0; i<itemCount; i++)
						{
							// Ids are appended as each row is read, before the type 6 message is
							// sent.
							state.articleIds.add(element.getElementsByTagName("i").item(i).getFirstChild().getNodeValue());
							Title[i] = element.getElementsByTagName("t").item(i).getFirstChild().getNodeValue();
							ClassName[i] = element.getElementsByTagName("n").item(i).getFirstChild().getNodeValue() + "";
							Hits[i] =  getString(R.string.temperature) + element.getElementsByTagName("h").item(i).getFirstChild().getNodeValue();
							Time[i] = element.getElementsByTagName("m").item(i).getFirstChild().getNodeValue();
							 // An empty j element has no child node, so the intro falls back to a
							 // fixed text instead of failing.
							 if (element.getElementsByTagName("j").item(i).getFirstChild() == null) {
								 Intro[i] = getString(R.string.no_brief_introduction);
							 }
							 else {
								 Intro[i] = element.getElementsByTagName("j").item(i).getFirstChild().getNodeValue();
							 }
							
							// One local ArticleDao lookup per article decides the collected label.
							Object exist = dao.getArticle(element.getElementsByTagName("i").item(i).getFirstChild().getNodeValue()); 
							if (exist != null)
							{
								ArticleCollected[i] = getString(R.string.already_collect);
							}
							else {
								ArticleCollected[i] = getString(R.string.not_collect);
							}
							
						}
						
						Message msg1 = new Message(); // NOTE!!! update list items
						msg1.getData().putInt("type", 6);
						msg1.getData().putStringArray("AListTitle", Title);
						msg1.getData().putStringArray("AListClassName", ClassName);
						msg1.getData().putStringArray("AListHits", Hits);
						msg1.getData().putStringArray("AListTime", Time);
						msg1.getData().putStringArray("AListIntro", Intro);
						msg1.getData().putStringArray("AListIsCollected", ArticleCollected);
						handler.sendMessage(msg1);
					}
					
					// Same rounded-up count as above: with a page size of 10, 30 articles give 3
					// pages and 31 give 4.
					int pageCount = (state.totalCount % ArticleListState.EACH_PAGE_ARTICLE_COUNT == 0) ?
									state.totalCount / ArticleListState.EACH_PAGE_ARTICLE_COUNT:
									state.totalCount / ArticleListState.EACH_PAGE_ARTICLE_COUNT + 1;
					
					int current = Integer.valueOf(element.getElementsByTagName("c").item(0).getFirstChild().getNodeValue()).intValue();
					// Setting exhausted here is what loadMore checks; hasMore stays false.
					if (current == pageCount)
					{
						// finished
						state.exhausted = true;
						Message msg1 = new Message(); // NOTE!!! update loading state
						msg1.getData().putInt("type", 11);
						handler.sendMessage(msg1);
					}
					else 
					{
						Logger.printOut(getString(R.string.read_test_amount) + state.totalCount + 
								getString(R.string.current_page) + Integer.valueOf(element.getElementsByTagName("c").item(0).getFirstChild().getNodeValue()));
						hasMore = true;
					}
				}
			} 
			catch (SAXException e) 
			{
				// Malformed XML and stream failures each post a type 8 message with their own
				// error text under "error".
				e.printStackTrace();
				Message msg = new Message(); // NOTE!!! update loading state
				msg.getData().putInt("type", 8);
				msg.getData().putString("error", getString(R.string.search_server_data_error_sax));
				handler.sendMessage(msg);
			} 
			catch (IOException e)
			{
				e.printStackTrace();
				Message msg = new Message(); // NOTE!!! update loading state
				msg.getData().putInt("type", 8);
				msg.getData().putString("error", getString(R.string.search_server_data_error_io));
				handler.sendMessage(msg);
			}
		} 
		catch (ParserConfigurationException e1) 
		{
			e1.printStackTrace();
			Message msg = new Message(); // NOTE!!! update loading state
			msg.getData().putInt("type", 8);
			msg.getData().putString("error", getString(R.string.search_server_data_error));
			handler.sendMessage(msg);
		}
		catch (Exception e)
		{
			// Catches everything else, including NumberFormatException from the counts and
			// NullPointerException from missing elements.
			e.printStackTrace();
			Message msg = new Message(); // NOTE!!! update loading state
			msg.getData().putInt("type", 8);
			msg.getData().putString("error", getString(R.string.data_error));
			handler.sendMessage(msg);
		}
		return hasMore;
	}
	
	private View.OnClickListener retryClickListener = new RetryClickListener(this);
	
	private AbsListView.OnScrollListener scrollListener = new ArticleScrollListener(this);
	
	final void loadMore()
	{
		// Only the toast is shown when all three hold; in every other case, including an exhausted
		// list, a new LoadArticlesThread starts with false, unlike the true passed on first load.
		if ((!state.exhausted) && (retryButton.getVisibility() == View.INVISIBLE) && (!NetworkUtil.isNetworkConnected(context))) {
			ToastUtil.showToast(context, context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
		}
		else {
			new LoadArticlesThread(this, 0, false).start();
		}
	}
	
	public void onDestroy()
	{
		super.onDestroy();
		// Stays false from here on; nothing in this class sets it back.
		active = false;
	}
}
